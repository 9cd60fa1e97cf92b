// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.ads.feed;

public final class FeedOption {
    private final int expressHeight;

    private FeedOption(Builder builder) {
        expressHeight = builder.expressHeight;
    }

    /** In dp; 0 or less lets the ad choose. The stand-in's ad view always fills its parent's width. */
    public int getExpressHeight() {
        return expressHeight;
    }

    public static final class Builder {
        private int expressHeight;

        public Builder expressWidth(int expressWidth) {
            return this;
        }

        public Builder expressHeight(int expressHeight) {
            this.expressHeight = expressHeight;
            return this;
        }

        public FeedOption build() {
            return new FeedOption(this);
        }
    }
}
