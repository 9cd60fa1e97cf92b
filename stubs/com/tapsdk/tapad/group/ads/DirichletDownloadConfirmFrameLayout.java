// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A host-drawn download confirmation whose buttons act on the ad given to setAdData. */
public abstract class DirichletDownloadConfirmFrameLayout extends FrameLayout {
    private DirichletNativeFeedAd ad;

    public DirichletDownloadConfirmFrameLayout(Context context) {
        super(context);
    }

    public void setAdData(DirichletNativeFeedAd ad) {
        this.ad = ad;
    }

    public void confirmDownload() {
        if (ad != null) ad.confirmDownload();
    }

    public void cancelDownload() {
        if (ad != null) ad.cancelDownload();
    }
}
