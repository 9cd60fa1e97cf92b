// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

public final class AdapterSplashLoadRequest {
    private final AdapterLoadRequest base;

    public AdapterSplashLoadRequest(AdapterLoadRequest base, int expressWidth, int expressHeight, int orientation,
                                    boolean muted, boolean skippable, boolean shakeEnabled, long timeoutMillis) {
        this.base = base;
    }

    public AdapterLoadRequest getBase() {
        return base;
    }
}
