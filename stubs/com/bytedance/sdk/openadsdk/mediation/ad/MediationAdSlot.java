// Stand-in for the ad SDK's mediation settings: no ad network reads them here.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        /**
         * Drops every extra object, and build returns empty settings, unlike the SDK builder,
         * which keeps them for mediation.
         */
        public Builder setExtraObject(String key, Object value) { return this; }
        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}
