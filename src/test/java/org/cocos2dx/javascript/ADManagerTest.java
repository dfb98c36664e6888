/*
 * Robolectric tests that launch AppActivity through its launcher intent and drive ADManager.showAD
 * against the stub ad SDK. The stub JS bridge logs each callback script under the Cocos2dxJsBridge
 * tag. toldJs first idles the main looper so posted load and show callbacks run, then returns
 * those scripts oldest first. resetStatics clears ADManager's loader and slot before each test,
 * and loads swaps in a loader that hands back a chosen ad.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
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
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    /**
     * Every request here, whatever its text, is answered with '0' in one of these two scripts.
     */
    private static final String SUCCESS = "window.JSB_Android.callBack_tt_sdk_showAdSuccess('0')";
    private static final String FAIL = "window.JSB_Android.callBack_tt_sdk_showAdFail('0')";

    @Before
    public void resetStatics() throws Exception {
        ADManager.adNativeLoader = null;
        slot().set(null, null);
    }

    /**
     * adslot is reached by reflection with setAccessible, unlike adNativeLoader, which the tests
     * set directly; being static, it is read and written with a null target.
     */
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

    /**
     * Unlike the stub loader, this one skips onRewardVideoAdLoad and posts only
     * onRewardVideoCached with the given ad, so the ad arrives when toldJs idles the looper.
     */
    private static void loads(TTRewardVideoAd ad) {
        ADManager.adNativeLoader = new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onRewardVideoCached(ad));
            }
        };
    }

    @Test
    public void launcherStartsAppActivityWhichMakesLoaderAndSlotOnce() throws Exception {
        assertEquals(AppActivity.class.getName(), launcher().getComponent().getClassName());
        assertSame(launch(), AppActivity.app);
        Object loader = ADManager.adNativeLoader, adSlot = slot().get(null);
        assertNotNull(loader);
        assertNotNull(adSlot);

        // A second launch repoints app at the new activity but must leave the loader and slot
        // objects untouched.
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

        // With the first ad released, a second request loads again and also succeeds.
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
        // The launched activity must resolve the engine library's R.string ids to these labels.
        assertEquals(List.of("Done", "Go", "Next", "Search", "Send"),
                Stream.of(R.string.done, R.string.go, R.string.next, R.string.search, R.string.send).map(activity::getString).toList());
    }

    @Test
    public void requestWhileOneLoadsOrShowsFailsAtOnceAndFirstKeepsItsReward() {
        launch();
        loads(new TTRewardVideoAd() {
            @Override
            public void showRewardVideoAd(Activity activity) {
                // Grants the reward before the nested request, so the first ad's SUCCESS does not
                // depend on what that request does.
                listener.onRewardArrived(true, 0, null);
                // The GL thread has no looper.
                CompletableFuture.runAsync(() -> ADManager.showAD("shown")).join();
                listener.onAdClose();
            }
        });
        ADManager.showAD("first");
        ADManager.showAD("loading");
        assertEquals("激励视频正在展示", ShadowToast.getTextOfLatestToast());
        // The 'loading' request fails at once; idling then shows the first ad, whose reward and
        // close give SUCCESS, and the request made mid-show fails last.
        assertEquals(List.of(FAIL, SUCCESS, FAIL), toldJs());
    }

    @Test
    public void failedLoadOrCloseWithoutRewardFailsAndLetsTheNextRequestTry() {
        launch();
        TTAdNative working = ADManager.adNativeLoader;
        ADManager.adNativeLoader = new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                // Fails synchronously inside the call, not through the looper.
                listener.onError(40001, "no fill");
            }
        };
        ADManager.showAD("adinfo");
        loads(new TTRewardVideoAd() {
            @Override
            public void showRewardVideoAd(Activity activity) {
                // Closes without onRewardArrived, which the test expects to count as a failure.
                listener.onAdClose();
            }
        });
        ADManager.showAD("adinfo");
        assertEquals(List.of(FAIL, FAIL), toldJs());

        // Putting back the loader built by init shows that neither failure left ADManager refusing
        // requests.
        ADManager.adNativeLoader = working;
        ADManager.showAD("adinfo");
        assertEquals(List.of(FAIL, FAIL, SUCCESS), toldJs());
    }
}
