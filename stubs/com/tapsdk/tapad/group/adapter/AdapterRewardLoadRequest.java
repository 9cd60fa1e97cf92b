// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

public final class AdapterRewardLoadRequest {
    private final int rewardAmount;
    private final String rewardName;

    public AdapterRewardLoadRequest(AdapterLoadRequest base, int expressWidth, int expressHeight, int orientation,
                                    boolean muted, int rewardAmount, String rewardName, String userId,
                                    String extra) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
