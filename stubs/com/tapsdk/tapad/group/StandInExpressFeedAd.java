// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.group.ads.DirichletExpressFeedAd;
import com.tapsdk.tapad.group.ads.feed.FeedOption;

final class StandInExpressFeedAd implements DirichletExpressFeedAd {
    private static final int DEFAULT_HEIGHT_DP = 120;

    private final long spaceId;
    private final int index;
    private ExpressRenderListener listener;
    private View adView;

    StandInExpressFeedAd(long spaceId, int index) {
        this.spaceId = spaceId;
        this.index = index;
    }

    @Override
    public void setExpressRenderListener(ExpressRenderListener listener) {
        this.listener = listener;
    }

    /**
     * No template is fetched or rendered. The ad is a plain label, as tall as the option's express
     * height in dp, or 120 dp when that is not positive. Success and show fire only if this is
     * still the latest render and a listener is set.
     */
    @Override
    public void render(Activity activity, FeedOption option) {
        int heightDp = option.getExpressHeight() > 0 ? option.getExpressHeight() : DEFAULT_HEIGHT_DP;
        View view = StandIn.plainView(activity, "模板广告 " + (index + 1) + " · 广告位 " + spaceId,
                StandIn.COLORS[index % StandIn.COLORS.length], () -> {
                    if (listener != null) listener.onAdClicked(adView);
                });
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(heightDp * activity.getResources().getDisplayMetrics().density)));
        adView = view;
        StandIn.post(() -> {
            if (listener == null || adView != view) return;
            listener.onRenderSuccess(view);
            listener.onAdShow(view);
        });
    }

    @Override
    public void destroy() {
        StandIn.detach(adView);
        adView = null;
        listener = null;
    }
}
