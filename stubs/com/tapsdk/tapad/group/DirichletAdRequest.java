// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group;

public final class DirichletAdRequest {
    final long spaceId;
    final String userId;
    final String rewardName;
    final int rewardAmount;
    final int acceptedWidth;
    final int acceptedHeight;
    final int slideInterval;
    final String query;

    private DirichletAdRequest(Builder builder) {
        spaceId = builder.spaceId;
        userId = builder.userId;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
        acceptedWidth = builder.acceptedWidth;
        acceptedHeight = builder.acceptedHeight;
        slideInterval = builder.slideInterval;
        query = builder.query;
    }

    public static final class Builder {
        private long spaceId;
        private String userId;
        private String rewardName;
        private int rewardAmount;
        private int acceptedWidth;
        private int acceptedHeight;
        private int slideInterval;
        private String query;

        public Builder withSpaceId(long spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder withRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder withExpressViewAcceptedSize(int width, int height) {
            acceptedWidth = width;
            acceptedHeight = height;
            return this;
        }

        public Builder withSlideInternal(int interval) {
            slideInterval = interval;
            return this;
        }

        public Builder withQuery(String query) {
            this.query = query;
            return this;
        }

        public DirichletAdRequest build() {
            return new DirichletAdRequest(this);
        }
    }
}
