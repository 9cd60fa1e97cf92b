// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.view.View;

import com.tapsdk.tapad.group.ads.feed.FeedOption;

public interface DirichletExpressFeedAd {
    interface ExpressRenderListener {
        void onRenderSuccess(View adView);

        void onRenderFail(View adView, DirichletExpressFeedAd feedAd, int errorCode, String msg);

        void onAdShow(View adView);

        void onAdClicked(View adView);

        void onAdClosed(View adView);
    }

    void setExpressRenderListener(ExpressRenderListener listener);

    void render(Activity activity, FeedOption option);

    void destroy();
}
