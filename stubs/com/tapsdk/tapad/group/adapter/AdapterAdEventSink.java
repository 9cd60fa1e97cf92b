// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

import android.view.View;

/** Events of one hosted ad session. */
public interface AdapterAdEventSink {
    void onShow(View hostContainer);

    void onClick(View hostContainer);

    void onClose();

    default void onCreativeClick(View view) {
    }

    default void onSkip() {
    }

    default void onRenderFailure(View hostContainer, int errorCode, String errorMessage) {
    }

    default void onRewardVerify(boolean success, int rewardAmount, String rewardName, int errorCode,
                                String errorMessage) {
    }

    default void onDownloadStart(long apkSize, String appName, String fileName) {
    }

    default void onDownloadProgress(long apkSize, long totalBytes, long currentBytes, String appName,
                                    String fileName) {
    }

    default void onDownloadComplete(long apkSize, long totalBytes, String appName, String fileName) {
    }

    default void onDownloadFailure(long apkSize, long totalBytes, long currentBytes, String appName,
                                   String fileName, int errorCode, String errorMessage) {
    }

    default void onInstalled(long apkSize, String appName, String fileName) {
    }

    default void onVideoPrepared() {
    }

    default void onVideoStart() {
    }

    default void onVideoPause() {
    }

    default void onVideoComplete(long durationMillis) {
    }

    default void onVideoFailure(int errorCode, String errorMessage) {
    }
}
