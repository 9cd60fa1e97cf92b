/*
 * Holds typed references to the views of the activity_feed_item_detail layout, whose root is a
 * CoordinatorLayout. Both inflate overloads inflate that layout, optionally add it to a parent,
 * and then pass it to bind. bind looks up fifteen child views by ID in a fixed order and stops at
 * the first one that is absent, throwing a NullPointerException that names that ID's resource.
 * Because the constructor is private and reached only after every lookup succeeds, every instance
 * holds a non-null view in each final field.
 */
package com.torlenix.mediation.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlenix.mediation.demo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tapsdk.tapad.group.views.DirichletAdNativeContainer;

public final class ActivityFeedItemDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers can only read the root, never replace it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView detailAppNameValue;

  @NonNull
  public final TextView detailAppVersionValue;

  @NonNull
  public final LinearLayout detailComplianceContainer;

  @NonNull
  public final TextView detailDeveloperValue;

  @NonNull
  public final Button detailDownloadBtn;

  @NonNull
  public final TextView detailFunctionValue;

  @NonNull
  public final ImageView detailImage;

  @NonNull
  public final FrameLayout detailMediaContainer;

  /**
   * Typed as the SDK container class. If the layout declares a different view class for this ID,
   * the assignment in bind fails with ClassCastException rather than the missing-view
   * NullPointerException.
   */
  @NonNull
  public final DirichletAdNativeContainer detailNativeContainer;

  @NonNull
  public final TextView detailPermissionValue;

  @NonNull
  public final TextView detailPrivacyValue;

  @NonNull
  public final FrameLayout detailVideoContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, after all fifteen lookups have returned non-null views.
   */
  private ActivityFeedItemDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView detailAppNameValue, @NonNull TextView detailAppVersionValue,
      @NonNull LinearLayout detailComplianceContainer, @NonNull TextView detailDeveloperValue,
      @NonNull Button detailDownloadBtn, @NonNull TextView detailFunctionValue,
      @NonNull ImageView detailImage, @NonNull FrameLayout detailMediaContainer,
      @NonNull DirichletAdNativeContainer detailNativeContainer,
      @NonNull TextView detailPermissionValue, @NonNull TextView detailPrivacyValue,
      @NonNull FrameLayout detailVideoContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.detailAppNameValue = detailAppNameValue;
    this.detailAppVersionValue = detailAppVersionValue;
    this.detailComplianceContainer = detailComplianceContainer;
    this.detailDeveloperValue = detailDeveloperValue;
    this.detailDownloadBtn = detailDownloadBtn;
    this.detailFunctionValue = detailFunctionValue;
    this.detailImage = detailImage;
    this.detailMediaContainer = detailMediaContainer;
    this.detailNativeContainer = detailNativeContainer;
    this.detailPermissionValue = detailPermissionValue;
    this.detailPrivacyValue = detailPrivacyValue;
    this.detailVideoContainer = detailVideoContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams for the root, so layout_
    // attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, but parent is still passed so the root gets matching
    // LayoutParams. Attaching is done by hand so bind can always receive the layout root itself.
    // If attachToParent is true while parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_feed_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so the returned binding covers the view now inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFeedItemDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before testing the result, so on a break the code after the
    // block knows which view failed. For example, if detail_image is absent, the earlier nine
    // lookups pass, id holds R.id.detail_image, and the exception names that resource. Only the
    // first missing view is reported.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.detail_app_name_value;
      TextView detailAppNameValue = ViewBindings.findChildViewById(rootView, id);
      if (detailAppNameValue == null) {
        break missingId;
      }

      id = R.id.detail_app_version_value;
      TextView detailAppVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (detailAppVersionValue == null) {
        break missingId;
      }

      id = R.id.detail_compliance_container;
      LinearLayout detailComplianceContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailComplianceContainer == null) {
        break missingId;
      }

      id = R.id.detail_developer_value;
      TextView detailDeveloperValue = ViewBindings.findChildViewById(rootView, id);
      if (detailDeveloperValue == null) {
        break missingId;
      }

      id = R.id.detail_download_btn;
      Button detailDownloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailDownloadBtn == null) {
        break missingId;
      }

      id = R.id.detail_function_value;
      TextView detailFunctionValue = ViewBindings.findChildViewById(rootView, id);
      if (detailFunctionValue == null) {
        break missingId;
      }

      id = R.id.detail_image;
      ImageView detailImage = ViewBindings.findChildViewById(rootView, id);
      if (detailImage == null) {
        break missingId;
      }

      id = R.id.detail_media_container;
      FrameLayout detailMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailMediaContainer == null) {
        break missingId;
      }

      id = R.id.detail_native_container;
      // Found by ID anywhere under rootView, so the container's nesting in the layout does not
      // affect this lookup.
      DirichletAdNativeContainer detailNativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailNativeContainer == null) {
        break missingId;
      }

      id = R.id.detail_permission_value;
      TextView detailPermissionValue = ViewBindings.findChildViewById(rootView, id);
      if (detailPermissionValue == null) {
        break missingId;
      }

      id = R.id.detail_privacy_value;
      TextView detailPrivacyValue = ViewBindings.findChildViewById(rootView, id);
      if (detailPrivacyValue == null) {
        break missingId;
      }

      id = R.id.detail_video_container;
      FrameLayout detailVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailVideoContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout. A layout whose root is another class makes this
      // throw ClassCastException even though every child was found.
      return new ActivityFeedItemDetailBinding((CoordinatorLayout) rootView, appBar,
          collapsingToolbar, detailAppNameValue, detailAppVersionValue, detailComplianceContainer,
          detailDeveloperValue, detailDownloadBtn, detailFunctionValue, detailImage,
          detailMediaContainer, detailNativeContainer, detailPermissionValue, detailPrivacyValue,
          detailVideoContainer, toolbar);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. If the ID
    // has no resource entry, this call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
