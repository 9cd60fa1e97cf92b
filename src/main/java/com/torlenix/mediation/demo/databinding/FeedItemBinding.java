/*
 * Holds typed references to the views of R.layout.feed_item, so callers need no repeated
 * findViewById lookups. inflate builds the layout and passes its root to bind. bind looks up all
 * nine child views by id and calls the private constructor only when every one is present, so a
 * returned binding never holds a missing view. A missing id ends in a NullPointerException naming
 * it, and the root must be a MaterialCardView, which getRoot returns.
 */
package com.torlenix.mediation.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlenix.mediation.demo.R;
import com.google.android.material.card.MaterialCardView;
import com.tapsdk.tapad.group.views.DirichletAdNativeContainer;

/**
 * Binds R.layout.feed_item, one row of the native feed list; every field is non-null in any
 * instance.
 */
public final class FeedItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the card rather than a plain View.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnDetails;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final FrameLayout customContainer;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgPoster;

  @NonNull
  public final DirichletAdNativeContainer nativeAdContainer;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Reached only from bind, once all nine views have been found.
   */
  private FeedItemBinding(@NonNull MaterialCardView rootView, @NonNull Button btnDetails,
      @NonNull Button btnDownload, @NonNull FrameLayout customContainer,
      @NonNull ImageView imgLogo, @NonNull ImageView imgPoster,
      @NonNull DirichletAdNativeContainer nativeAdContainer, @NonNull TextView textDesc,
      @NonNull TextView textTitle, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.btnDetails = btnDetails;
    this.btnDownload = btnDownload;
    this.customContainer = customContainer;
    this.imgLogo = imgLogo;
    this.imgPoster = imgPoster;
    this.nativeAdContainer = nativeAdContainer;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build layout params from, and
    // the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it uses parent only to create layout params;
    // attaching is done by the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before the lookup, so when a lookup fails and breaks out, id still
    // names that view. Views are checked in a fixed order and only the first missing one is
    // reported: if img_logo and text_desc were both absent, the error would name img_logo.
    missingId: {
      id = R.id.btn_details;
      Button btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.custom_container;
      FrameLayout customContainer = ViewBindings.findChildViewById(rootView, id);
      if (customContainer == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_poster;
      ImageView imgPoster = ViewBindings.findChildViewById(rootView, id);
      if (imgPoster == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      DirichletAdNativeContainer nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.text_desc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if
      // rootView is not a MaterialCardView.
      return new FeedItemBinding((MaterialCardView) rootView, btnDetails, btnDownload,
          customContainer, imgLogo, imgPoster, nativeAdContainer, textDesc, textTitle,
          videoContainer);
    }
    // getResourceName gives the package:type/entry form, so the message reads like Missing
    // required view with ID: <package>:id/img_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
