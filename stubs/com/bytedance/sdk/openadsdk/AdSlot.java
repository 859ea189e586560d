// A plain stand-in for the ad SDK, which is not served.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    int rewardAmount;
    int adCount = 1;

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder() {
        }

        /**
         * This stub drops the code id; the SDK keeps it to choose the ad unit.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
