// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.ads;

public interface DirichletAppDownloadListener {
    void onIdle();

    void onDownloadStart();

    void onUpdateDownloadProgress(int percent);

    void onDownloadComplete();

    void onDownloadError();

    void onInstalled();

    default void onDownloadPause() {
    }
}
