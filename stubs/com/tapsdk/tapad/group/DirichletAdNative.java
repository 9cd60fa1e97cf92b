// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tapsdk.tapad.group.ads.DirichletExpressFeedAd;
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd;
import com.tapsdk.tapad.group.ads.DirichletSplashAd;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public final class DirichletAdNative {
    private static final int FEED_AD_COUNT = 3;

    public interface RewardVideoAutoAdListener {
        void onError(int code, String message);

        void onAdShow();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onAdClick();
    }

    public interface InterstitialAutoAdListener {
        void onError(int code, String message);

        void onAdShow();

        void onAdClose();

        void onAdClick();
    }

    public interface BannerAutoAdListener {
        void onError(int code, String message);

        void onAdShow();

        void onAdClose();

        void onAdClick();
    }

    public interface NativeFeedAdListener {
        void onError(int code, String message);

        void onNativeFeedAdLoad(List<DirichletNativeFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onExpressFeedAdLoad(List<DirichletExpressFeedAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(DirichletSplashAd splashAd);
    }

    private final Context context;

    DirichletAdNative(Context context) {
        this.context = context;
    }

    private boolean failIfNotInitialized(BiConsumer<Integer, String> onError) {
        if (DirichletSdk.isInitialized(context)) return false;
        StandIn.post(() -> onError.accept(StandIn.CODE_NOT_INITIALIZED, StandIn.MSG_NOT_INITIALIZED));
        return true;
    }

    /**
     * The activity is ignored and no ad is shown, unlike the SDK, which presents the ad in it.
     * Show, a granted reward with the request's name and amount, and close are posted back to
     * back, so a caller gets the reward without anything being watched.
     */
    public void showRewardVideoAutoAd(DirichletAdRequest request, Activity activity, RewardVideoAutoAdListener listener) {
        if (failIfNotInitialized(listener::onError)) return;
        StandIn.post(listener::onAdShow);
        StandIn.post(() -> listener.onRewardVerify(true, request.rewardAmount, request.rewardName, 0, null));
        StandIn.post(listener::onAdClose);
    }

    public void showInterstitialAutoAd(DirichletAdRequest request, Activity activity, InterstitialAutoAdListener listener) {
        if (failIfNotInitialized(listener::onError)) return;
        StandIn.post(listener::onAdShow);
        StandIn.post(listener::onAdClose);
    }

    /**
     * Instead of a fetched banner, a plain coloured label with the space id is added at the
     * request's accepted width and height in pixels. It never reports a close.
     */
    public void showBannerAutoAd(DirichletAdRequest request, ViewGroup container, BannerAutoAdListener listener) {
        if (failIfNotInitialized(listener::onError)) return;
        StandIn.post(() -> {
            container.addView(
                    StandIn.plainView(container.getContext(), "横幅广告 · 广告位 " + request.spaceId,
                            StandIn.COLORS[0], listener::onAdClick),
                    new ViewGroup.LayoutParams(request.acceptedWidth, request.acceptedHeight));
            listener.onAdShow();
        });
    }

    /**
     * No request is made. Exactly three fake ads are always delivered on the main thread, each
     * told apart by its index.
     */
    public void loadNativeFeedAd(DirichletAdRequest request, NativeFeedAdListener listener) {
        if (failIfNotInitialized(listener::onError)) return;
        List<DirichletNativeFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < FEED_AD_COUNT; i++) {
            ads.add(new StandInNativeFeedAd(request.spaceId, i));
        }
        StandIn.post(() -> listener.onNativeFeedAdLoad(ads));
    }

    public void loadExpressFeedAd(DirichletAdRequest request, NativeExpressAdListener listener) {
        if (failIfNotInitialized(listener::onError)) return;
        List<DirichletExpressFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < FEED_AD_COUNT; i++) {
            ads.add(new StandInExpressFeedAd(request.spaceId, i));
        }
        StandIn.post(() -> listener.onExpressFeedAdLoad(ads));
    }

    public void loadSplashAd(DirichletAdRequest request, SplashAdListener listener) {
        if (failIfNotInitialized(listener::onError)) return;
        StandIn.post(() -> listener.onSplashAdLoad(new StandInSplashAd(request.spaceId)));
    }
}
