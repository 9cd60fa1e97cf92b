// Stand-in for the ad SDK (an ad service not available here), not the real SDK.
package com.tapsdk.tapad.group.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

public interface AdapterNativeFeedSession extends AdapterSession {
    String getTitle();

    String getDescription();

    String getIconUrl();

    List<AdapterImage> getImages();

    /** 1 for a download ad, 0 otherwise. */
    int getInteractionType();

    /** The video view, or null. */
    View getMediaView();

    void bind(Activity activity, AdapterNativeFeedBinding binding);
}
