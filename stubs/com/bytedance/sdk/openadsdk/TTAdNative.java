// Stand-in for the ad SDK's loader: every load succeeds, answered later on the main looper.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * A class here, while in the SDK TTAdNative is an interface; the tests subclass it anonymously
 * either way.
 */
public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /**
     * Ignores the slot and never calls onError or the no-argument onRewardVideoCached, unlike the
     * SDK, which requests an ad for the slot's code id.
     */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        TTRewardVideoAd ad = new TTRewardVideoAd();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }
}
