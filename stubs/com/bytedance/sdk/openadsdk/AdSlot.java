// Stand-in for Pangle's AdSlot: the ad request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    boolean supportDeepLink;
    int imageWidth, imageHeight, adCount, rewardAmount, orientation;
    String rewardName, userId, mediaExtra;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }

        public Builder setSupportDeepLink(boolean support) { slot.supportDeepLink = support; return this; }

        public Builder setImageAcceptedSize(int width, int height) { slot.imageWidth = width; slot.imageHeight = height; return this; }

        public Builder setAdCount(int count) { slot.adCount = count; return this; }

        public Builder setRewardName(String name) { slot.rewardName = name; return this; }

        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }

        public Builder setUserID(String userId) { slot.userId = userId; return this; }

        public Builder setMediaExtra(String extra) { slot.mediaExtra = extra; return this; }

        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }

        public AdSlot build() { return slot; }
    }
}
