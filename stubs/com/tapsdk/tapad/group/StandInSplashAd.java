// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group;

import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.group.ads.DirichletSplashAd;

final class StandInSplashAd implements DirichletSplashAd {
    private final long spaceId;
    private AdInteractionListener listener;
    private View adView;

    StandInSplashAd(long spaceId) {
        this.spaceId = spaceId;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(ViewGroup container) {
        StandIn.detach(adView);
        adView = StandIn.plainView(container.getContext(), "开屏广告 · 广告位 " + spaceId + "\n点击关闭",
                StandIn.COLORS[2], () -> {
                    if (listener != null) listener.onAdClose();
                });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        StandIn.post(() -> {
            if (listener != null) listener.onAdShow();
        });
    }

    @Override
    public void destroy() {
        StandIn.detach(adView);
        adView = null;
        listener = null;
    }
}
