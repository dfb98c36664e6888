// Stand-in for the ad SDK's entry point: no ad service runs here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /**
     * Returns a fresh object on every call, where the SDK hands back its one shared ad manager.
     */
    public static TTAdSdk getAdManager() {
        return new TTAdSdk();
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
