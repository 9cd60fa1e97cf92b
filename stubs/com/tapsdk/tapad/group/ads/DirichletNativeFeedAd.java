// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tapsdk.tapad.group.ads.entities.ComplianceInfo;
import com.tapsdk.tapad.group.ads.entities.ImageInfo;

import java.util.List;

public interface DirichletNativeFeedAd {
    interface AdInteractionListener {
        void onAdClick(View view, DirichletNativeFeedAd ad);

        void onAdShow(DirichletNativeFeedAd ad);

        void onDownloadWindowConfirm(DirichletNativeFeedAd ad);
    }

    String getTitle();

    String getDescription();

    String getIconUrl();

    List<ImageInfo> getImageInfoList();

    /** 1 for a download ad, 0 otherwise. */
    int getInteractionType();

    /** The video view, or null. */
    View getAdView();

    ComplianceInfo getComplianceInfo();

    void setLogoLayoutParams(FrameLayout.LayoutParams layoutParams);

    void setIsSelfDoubleWindow(boolean selfDoubleWindow);

    void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                    List<View> creativeViews, AdInteractionListener listener);

    void setDownloadListener(DirichletAppDownloadListener listener);

    void confirmDownload();

    void cancelDownload();

    void destroy();
}
