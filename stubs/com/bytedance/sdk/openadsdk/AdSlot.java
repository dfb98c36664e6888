// Stand-in for the ad SDK's ad slot: no ad service reads it here.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    public static class Builder {
        /**
         * These setters keep nothing, and build returns an empty slot, unlike the SDK builder,
         * which carries the code id, orientation and mediation settings into the slot.
         */
        public Builder setCodeId(String codeId) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) { return this; }
        public AdSlot build() { return new AdSlot(); }
    }
}
