// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.lib_bdadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterHostedInterstitialSession;
import com.tapsdk.tapad.group.adapter.AdapterHostedRewardSession;
import com.tapsdk.tapad.group.adapter.AdapterHostedSplashSession;
import com.tapsdk.tapad.group.adapter.AdapterImage;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedBinding;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** The hosted sessions the stand-in loaders hand out. */
final class BDSessions {
    private BDSessions() {
    }

    private abstract static class Base {
        AdapterAdEventSink sink;

        public void setEventSink(AdapterAdEventSink sink) {
            this.sink = sink;
        }

        public void destroy() {
            sink = null;
        }

        void emit(Consumer<AdapterAdEventSink> event) {
            BDStandIn.post(() -> {
                if (sink != null) event.accept(sink);
            });
        }
    }

    static final class Reward extends Base implements AdapterHostedRewardSession {
        private final int rewardAmount;
        private final String rewardName;

        Reward(int rewardAmount, String rewardName) {
            this.rewardAmount = rewardAmount;
            this.rewardName = rewardName;
        }

        /**
         * Ignores the activity and draws nothing: show, a reward that is always verified, and
         * close are all posted at once, whereas a real rewarded ad shows its ad before it reports
         * the reward.
         */
        @Override
        public void show(Activity activity) {
            emit(sink -> sink.onShow(null));
            emit(sink -> sink.onRewardVerify(true, rewardAmount, rewardName, 0, null));
            emit(AdapterAdEventSink::onClose);
        }
    }

    static final class Interstitial extends Base implements AdapterHostedInterstitialSession {
        /**
         * Draws nothing over the activity and posts show then close at once, unlike a real
         * interstitial, which stays on screen until the user closes it.
         */
        @Override
        public void show(Activity activity) {
            emit(sink -> sink.onShow(null));
            emit(AdapterAdEventSink::onClose);
        }
    }

    static final class Splash extends Base implements AdapterHostedSplashSession {
        private final String placementId;
        private View adView;

        Splash(String placementId) {
            this.placementId = placementId;
        }

        @Override
        public void show(ViewGroup container) {
            BDStandIn.detach(adView);
            View view = BDStandIn.plainView(container.getContext(),
                    "开屏广告 · 广告位 " + placementId + "\n点击关闭", 0xFF4CAF7A);
            view.setOnClickListener(v -> emit(AdapterAdEventSink::onClose));
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            adView = view;
            emit(sink -> sink.onShow(view));
        }

        @Override
        public void destroy() {
            BDStandIn.detach(adView);
            adView = null;
            super.destroy();
        }
    }

    static final class NativeFeed extends Base implements AdapterNativeFeedSession {
        private final String placementId;
        private final int index;

        NativeFeed(String placementId, int index) {
            this.placementId = placementId;
            this.index = index;
        }

        @Override
        public String getTitle() {
            return "示例广告 " + (index + 1) + " · 广告位 " + placementId;
        }

        @Override
        public String getDescription() {
            return "广告位 " + placementId + " 的第 " + (index + 1) + " 条示例广告";
        }

        @Override
        public String getIconUrl() {
            return BDStandIn.ICON_URL;
        }

        @Override
        public List<AdapterImage> getImages() {
            return Collections.singletonList(new AdapterImage(BDStandIn.IMAGE_URL));
        }

        @Override
        public int getInteractionType() {
            return index % 2 == 0 ? 1 : 0;
        }

        @Override
        public View getMediaView() {
            return null;
        }

        @Override
        public void bind(Activity activity, AdapterNativeFeedBinding binding) {
            ViewGroup container = binding.getContainer();
            for (View view : binding.getClickViews()) {
                view.setOnClickListener(v -> emit(sink -> sink.onClick(v)));
            }
            for (View view : binding.getCreativeViews()) {
                view.setOnClickListener(v -> emit(sink -> sink.onCreativeClick(v)));
            }
            emit(sink -> sink.onShow(container));
        }
    }
}
