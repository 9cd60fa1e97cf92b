// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/** The host views a native feed session binds to. */
public final class AdapterNativeFeedBinding {
    private final ViewGroup container;
    private final List<View> clickViews;
    private final List<View> creativeViews;

    public AdapterNativeFeedBinding(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    FrameLayout.LayoutParams logoLayoutParams, boolean videoMuted,
                                    boolean videoAutoPlay) {
        this.container = container;
        this.clickViews = clickViews;
        this.creativeViews = creativeViews;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    public List<View> getCreativeViews() {
        return creativeViews;
    }
}
