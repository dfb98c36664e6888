package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.cocos2dx.lib.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    private static final String SUCCESS = "window.JSB_Android.callBack_tt_sdk_showAdSuccess('0')";
    private static final String FAIL = "window.JSB_Android.callBack_tt_sdk_showAdFail('0')";

    @Before
    public void resetStatics() throws Exception {
        ADManager.adNativeLoader = null;
        ADManager.showing = false;
        slot().set(null, null);
    }

    private static Field slot() throws Exception {
        Field field = ADManager.class.getDeclaredField("adslot");
        field.setAccessible(true);
        return field;
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("org.cocos2dx.javascript");
    }

    private static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class, launcher()).setup().get();
    }

    private static List<String> toldJs() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Cocos2dxJsBridge").stream().map(item -> item.msg).toList();
    }

    @Test
    public void launcherStartsAppActivityWhichMakesLoaderAndSlotOnce() throws Exception {
        assertEquals(AppActivity.class.getName(), launcher().getComponent().getClassName());
        assertSame(launch(), AppActivity.app);
        Object loader = ADManager.adNativeLoader, adSlot = slot().get(null);
        assertNotNull(loader);
        assertNotNull(adSlot);

        assertSame(launch(), AppActivity.app);
        assertSame(loader, ADManager.adNativeLoader);
        assertSame(adSlot, slot().get(null));
    }

    @Test
    public void rewardedVideoAnswersJsWithSuccessThenReleasesTheAd() {
        launch();
        ADManager.showAD("adinfo");
        assertEquals(List.of(SUCCESS), toldJs());
        assertNull(ADManager.mTTRewardVideoAd);

        ADManager.showAD("adinfo");
        assertEquals(List.of(SUCCESS, SUCCESS), toldJs());
    }

    @Test
    public void debugLogWritesUnderJswrapperTag() {
        ADManager.debug_log("from js");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("jswrapper:").get(0);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("from js", item.msg);
    }

    @Test
    public void engineStringIdsResolveToTheirLabels() {
        Activity activity = launch();
        assertEquals("Done", activity.getString(R.string.done));
        assertEquals("Go", activity.getString(R.string.go));
        assertEquals("Next", activity.getString(R.string.next));
        assertEquals("Search", activity.getString(R.string.search));
        assertEquals("Send", activity.getString(R.string.send));
    }

    @Test
    public void requestWhileOneLoadsFailsAtOnceAndFirstStillSucceeds() {
        launch();
        ADManager.showAD("first");
        ADManager.showAD("second");
        assertEquals("激励视频正在展示", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(FAIL, SUCCESS), toldJs());
    }

    @Test
    public void failedLoadFailsAndLetsTheNextRequestTry() {
        launch();
        TTAdNative working = ADManager.adNativeLoader;
        ADManager.adNativeLoader = new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                listener.onError(40001, "no fill");
            }
        };
        ADManager.showAD("adinfo");
        assertEquals(List.of(FAIL), toldJs());

        ADManager.adNativeLoader = working;
        ADManager.showAD("adinfo");
        assertEquals(List.of(FAIL, SUCCESS), toldJs());
    }

    @Test
    public void adClosedWithoutRewardFails() {
        launch();
        TTRewardVideoAd skipped = new TTRewardVideoAd() {
            @Override
            public void showRewardVideoAd(Activity activity) {
                listener.onSkippedVideo();
                listener.onAdClose();
            }
        };
        ADManager.adNativeLoader = new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                listener.onRewardVideoCached(skipped);
            }
        };
        ADManager.showAD("adinfo");
        assertEquals(List.of(FAIL), toldJs());
    }
}
