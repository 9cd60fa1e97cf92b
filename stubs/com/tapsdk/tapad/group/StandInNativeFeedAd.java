// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tapsdk.tapad.group.ads.DirichletAppDownloadListener;
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd;
import com.tapsdk.tapad.group.ads.entities.ComplianceInfo;
import com.tapsdk.tapad.group.ads.entities.ImageInfo;

import java.util.Collections;
import java.util.List;

final class StandInNativeFeedAd implements DirichletNativeFeedAd {
    private static final int[] PROGRESS_STEPS = {25, 50, 75, 100};
    private static final long PROGRESS_STEP_MILLIS = 300;

    private final long spaceId;
    private final int index;
    private final List<ImageInfo> images = Collections.singletonList(new ImageInfo(StandIn.IMAGE_URL));
    private final ComplianceInfo complianceInfo;
    private DirichletAppDownloadListener downloadListener;
    // Bumped by every start, cancel and destroy; a pending download step of an older run stops.
    private int downloadRun;

    StandInNativeFeedAd(long spaceId, int index) {
        this.spaceId = spaceId;
        this.index = index;
        complianceInfo = new ComplianceInfo("示例应用 " + (index + 1), "1.0." + index, "示例开发者",
                "https://example.com/privacy", "https://example.com/function", "https://example.com/permission");
    }

    @Override
    public String getTitle() {
        return "示例广告 " + (index + 1) + " · 广告位 " + spaceId;
    }

    @Override
    public String getDescription() {
        return "广告位 " + spaceId + " 的第 " + (index + 1) + " 条示例广告";
    }

    @Override
    public String getIconUrl() {
        return StandIn.ICON_URL;
    }

    @Override
    public List<ImageInfo> getImageInfoList() {
        return images;
    }

    @Override
    public int getInteractionType() {
        return index % 2 == 0 ? 1 : 0;
    }

    @Override
    public View getAdView() {
        // This always returns null, since the fake ad has no ready-made view of its own.
        return null;
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        return complianceInfo;
    }

    /**
     * Empty body: the logo layout is ignored.
     */
    @Override
    public void setLogoLayoutParams(FrameLayout.LayoutParams layoutParams) {
    }

    /**
     * Empty body: the flag is ignored.
     */
    @Override
    public void setIsSelfDoubleWindow(boolean selfDoubleWindow) {
    }

    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> {
                if (getInteractionType() == 1) {
                    listener.onDownloadWindowConfirm(this);
                } else {
                    listener.onAdClick(v, this);
                }
            });
        }
        StandIn.post(() -> listener.onAdShow(this));
    }

    @Override
    public void setDownloadListener(DirichletAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Nothing is downloaded. Start is posted first, then progress 25, 50, 75 and 100 arrive at
     * 300, 600, 900 and 1200 ms, with completion after the last. If any later start, cancel or
     * destroy changes the run number, the pending steps do nothing.
     */
    @Override
    public void confirmDownload() {
        int run = ++downloadRun;
        StandIn.post(() -> {
            if (run == downloadRun && downloadListener != null) downloadListener.onDownloadStart();
        });
        for (int step = 0; step < PROGRESS_STEPS.length; step++) {
            int percent = PROGRESS_STEPS[step];
            boolean last = step == PROGRESS_STEPS.length - 1;
            StandIn.postDelayed(() -> {
                if (run != downloadRun || downloadListener == null) return;
                downloadListener.onUpdateDownloadProgress(percent);
                if (last) downloadListener.onDownloadComplete();
            }, (step + 1) * PROGRESS_STEP_MILLIS);
        }
    }

    /**
     * This stops pending steps and reports a pause, but it never resumes.
     */
    @Override
    public void cancelDownload() {
        downloadRun++;
        StandIn.post(() -> {
            if (downloadListener != null) downloadListener.onDownloadPause();
        });
    }

    @Override
    public void destroy() {
        downloadRun++;
        downloadListener = null;
    }
}
