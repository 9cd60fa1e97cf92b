// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.ads;

import android.view.ViewGroup;

public interface DirichletSplashAd {
    interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    void setSplashInteractionListener(AdInteractionListener listener);

    void show(ViewGroup container);

    void destroy();
}
