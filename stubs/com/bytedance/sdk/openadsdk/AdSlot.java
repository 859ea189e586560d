// A plain stand-in for the ad SDK, which is not served.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    int rewardAmount;
    int orientation;
    boolean supportDeepLink;
    int adCount = 1;
    float expressWidth;
    float expressHeight;
    int imageWidth;
    int imageHeight;

    @Override
    public String toString() {
        return "AdSlot{codeId=" + codeId + ", rewardAmount=" + rewardAmount + ", orientation=" + orientation
                + ", deepLink=" + supportDeepLink + ", adCount=" + adCount + ", express=" + expressWidth + "x" + expressHeight
                + ", image=" + imageWidth + "x" + imageHeight + "}";
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder() {
        }

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
