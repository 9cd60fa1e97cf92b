// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

public final class AdapterImage {
    private final String url;

    public AdapterImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
