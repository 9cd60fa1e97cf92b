/*
 * Gives typed access to the six child views of R.layout.feed_item_scene under its MaterialCardView
 * root. Both inflate overloads end in bind, which finds each view by id and calls the private
 * constructor only once all six are found, so no field of an instance is missing. Otherwise bind
 * throws a NullPointerException carrying the resource name of the first id it could not find.
 */
package com.torlenix.mediation.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlenix.mediation.demo.R;
import com.google.android.material.card.MaterialCardView;
import com.tapsdk.tapad.group.views.DirichletAdNativeContainer;

/**
 * Binds R.layout.feed_item_scene, an ad slot of the feed scene list; every field is non-null in
 * any instance.
 */
public final class FeedItemSceneBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind supplies it by casting the view it was given.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnDetail;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final DirichletAdNativeContainer nativeAdContainer;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textTitle;

  /**
   * Reached only from bind, once all six views have been found.
   */
  private FeedItemSceneBinding(@NonNull MaterialCardView rootView, @NonNull Button btnDetail,
      @NonNull LinearLayout contentContainer, @NonNull ImageView imgLogo,
      @NonNull DirichletAdNativeContainer nativeAdContainer, @NonNull TextView textDesc,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnDetail = btnDetail;
    this.contentContainer = contentContainer;
    this.imgLogo = imgLogo;
    this.nativeAdContainer = nativeAdContainer;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root's own layout_ attributes
    // get no parent to be applied against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the root get layout params from parent; addView
    // attaches it only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.feed_item_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemSceneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block is left with break as soon as a lookup returns null, and id was set just
    // before, so the code after the block knows which view failed. Lookups run btn_detail,
    // content_container, img_logo, native_ad_container, text_desc, text_title, and the first one
    // missing in that order is reported.
    missingId: {
      id = R.id.btn_detail;
      Button btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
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

      // The cast requires the bound root to be a MaterialCardView.
      return new FeedItemSceneBinding((MaterialCardView) rootView, btnDetail, contentContainer,
          imgLogo, nativeAdContainer, textDesc, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
