// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

public final class AdapterLoadRequest {
    private final String placementId;

    public AdapterLoadRequest(String placementId, int acceptedWidthPx, int acceptedHeightPx, int adCount,
                              boolean muted, long bidFloor, String extra) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
