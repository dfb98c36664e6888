// Stand-in for the ad SDK's rewarded video: once shown, it is watched to its end on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A class with a protected listener, so tests can subclass it and fire callbacks themselves; in
 * the SDK TTRewardVideoAd is an interface.
 */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);
        void onRewardArrived(boolean isSuccess, int rewardType, Bundle extraInfo);
        void onSkippedVideo();
    }

    public class MediationManager {
        /**
         * Only drops this ad's listener; the SDK's destroy frees the mediated ad itself.
         */
        public void destroy() { listener = null; }
    }

    protected RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the activity and starts no player; it fires only onAdShow, a successful
     * onRewardArrived and onAdClose, never onVideoComplete or onRewardVerify, while the SDK opens
     * a full-screen video.
     */
    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        });
    }

    public MediationManager getMediationManager() {
        return new MediationManager();
    }
}
