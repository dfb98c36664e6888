/*
 * Loads and plays a rewarded video ad when the JavaScript side asks for one, then reports the
 * outcome back to the script. init must run before showAD, because it captures the activity and
 * builds the shared loader and ad slot that showAD uses. The static flags carry state across the
 * SDK callbacks. The showing flag turns away a second request while one is in progress. The
 * isSuccess flag holds the reward result until the ad closes. Results reach the script through
 * adRewardCallBack.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ADManager {
    private static AppActivity app;
    static TTAdNative adNativeLoader;
    private static AdSlot adslot;
    static TTRewardVideoAd mTTRewardVideoAd;
    static boolean isSuccess;
    static boolean showing;

    /**
     * Posts to the GL thread so the script call runs on the engine's thread. A success calls
     * showAdSuccess and anything else calls showAdFail, both with the argument '0'.
     */
    static void adRewardCallBack(final boolean success) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    Cocos2dxJavascriptJavaBridge.evalString("window.JSB_Android.callBack_tt_sdk_showAdSuccess('0')");
                } else {
                    Cocos2dxJavascriptJavaBridge.evalString("window.JSB_Android.callBack_tt_sdk_showAdFail('0')");
                }
            }
        });
    }

    public static void debug_log(String str) {
        Log.d("jswrapper:", str);
    }

    /**
     * The loader and slot are built only on the first call, while app is re-read from
     * AppActivity.app on every call. Call this only once that field holds the activity.
     */
    static void init() {
        debug_log("ADManager init");
        app = AppActivity.app;
        if (adNativeLoader == null) {
            adNativeLoader = TTAdSdk.getAdManager().createAdNative(app);
        }
        if (adslot == null) {
            adslot = new AdSlot.Builder()
                    // 广告位id
                    .setCodeId("103244786")
                    // 期望视频播放方向
                    .setOrientation(1)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            //设置pangle激励
                            .setExtraObject("pangle", "pangleRewardCustomData")
                            //设置gdt激励
                            .setExtraObject("gdt", "gdtRewardCustomData")
                            //设置baidu激励
                            .setExtraObject("baidu", "baiduRewardCustomData")
                            .build()).build();

        }
    }

    /**
     * The adinfo argument is not read. A request made while showing is true fails at once: it
     * sends a fail callback and shows a toast on the UI thread.
     */
    public static void showAD(final String adinfo) {
        debug_log("ADManager showAD");
        if(showing){
            adRewardCallBack(false);
            app.runOnUiThread(() -> Toast.makeText(app, "激励视频正在展示", Toast.LENGTH_LONG).show());
            return;
        }
        // Resetting before each load keeps a reward from an earlier ad from counting for this one.
        // Setting showing before the load starts turns away a second call made during loading.
        isSuccess = false;
        showing = true;
        adNativeLoader.loadRewardVideoAd(adslot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clearing the flag lets a later request go ahead after a load failure.
                showing = false;
                adRewardCallBack(false);
                debug_log("ADManager onError:" + code + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mTTRewardVideoAd = ttRewardVideoAd;
                debug_log("ADManager onRewardVideoAdLoad");
            }

            @Override
            public void onRewardVideoCached() {
                debug_log("ADManager onRewardVideoCached()");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                debug_log("ADManager onRewardVideoCached(ttRewardVideoAd)");
                mTTRewardVideoAd = ttRewardVideoAd;
                // The listener is attached before showRewardVideoAd so that callbacks from this
                // show reach it.
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        showing = true;
                        debug_log("ADManager onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        debug_log("ADManager onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        // Closing reports whatever onRewardArrived recorded. If that callback
                        // never fired, isSuccess is still false from the reset in showAD, so the
                        // script gets a fail.
                        showing = false;
                        adRewardCallBack(isSuccess);
                        debug_log("ADManager onADClose");
                        // Releases the mediation resources and drops the reference, so the
                        // finished ad cannot be shown again.
                        if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null) {
                            mTTRewardVideoAd.getMediationManager().destroy();
                        }
                        mTTRewardVideoAd = null;
                    }

                    @Override
                    public void onVideoComplete() {
                        debug_log("ADManager onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        debug_log("ADManager onVideoError");
                    }


                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        debug_log("ADManager onRewardVerify");
                    }

                    @Override
                    public void onRewardArrived(boolean isSuccess, int rewardType, Bundle extraInfo) {
                        // The parameter shadows the static field, so the class name is needed to
                        // write the field.
                        ADManager.isSuccess = isSuccess;
                        debug_log("ADManager onRewardArrived " + isSuccess + rewardType);
                    }

                    @Override
                    public void onSkippedVideo() {
                        debug_log("ADManager onSkippedVideo");
                    }
                });
                mTTRewardVideoAd.showRewardVideoAd(app);
            }
        });
    }
}
