// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

public final class AdapterInterstitialLoadRequest {
    public AdapterInterstitialLoadRequest(AdapterLoadRequest base, int presentationStyle, boolean muted,
                                          long timeoutMillis) {
    }
}
