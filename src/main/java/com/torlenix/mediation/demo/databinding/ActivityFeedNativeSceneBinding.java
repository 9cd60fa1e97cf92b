/*
 * Holds typed references to the views of the activity_feed_native_scene layout, under a
 * CoordinatorLayout root. inflate always builds the layout detached, adds it to the parent only
 * when asked, and hands the root to bind. bind resolves eleven child views by ID in a fixed order
 * and aborts at the first missing one with a NullPointerException naming that resource. The
 * private constructor runs only once every lookup has succeeded, so each public field of a
 * returned binding refers to a live view.
 */
package com.torlenix.mediation.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlenix.mediation.demo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityFeedNativeSceneBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as its concrete CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Button feedItemLoadBtn;

  @NonNull
  public final EditText feedItemQuery;

  @NonNull
  public final RecyclerView feedItemRecycler;

  /**
   * The three radio buttons and their RadioGroup are bound as separate fields. Each is found
   * independently by its own ID, so none is reached through another.
   */
  @NonNull
  public final RadioButton feedItemRegisterBoth;

  @NonNull
  public final RadioButton feedItemRegisterCustomDialog;

  @NonNull
  public final RadioButton feedItemRegisterDetail;

  @NonNull
  public final RadioGroup feedItemRegisterGroup;

  @NonNull
  public final EditText feedItemSpaceId;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only path to an instance and each argument has already been
   * null-checked.
   */
  private ActivityFeedNativeSceneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull Button feedItemLoadBtn, @NonNull EditText feedItemQuery,
      @NonNull RecyclerView feedItemRecycler, @NonNull RadioButton feedItemRegisterBoth,
      @NonNull RadioButton feedItemRegisterCustomDialog,
      @NonNull RadioButton feedItemRegisterDetail, @NonNull RadioGroup feedItemRegisterGroup,
      @NonNull EditText feedItemSpaceId, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.feedItemLoadBtn = feedItemLoadBtn;
    this.feedItemQuery = feedItemQuery;
    this.feedItemRecycler = feedItemRecycler;
    this.feedItemRegisterBoth = feedItemRegisterBoth;
    this.feedItemRegisterCustomDialog = feedItemRegisterCustomDialog;
    this.feedItemRegisterDetail = feedItemRegisterDetail;
    this.feedItemRegisterGroup = feedItemRegisterGroup;
    this.feedItemSpaceId = feedItemSpaceId;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedNativeSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without parent LayoutParams and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedNativeSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so LayoutParams can be generated. Attaching is done separately
    // below, and a true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_feed_native_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedNativeSceneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is rewritten before every lookup, so breaking out of the block leaves the failing view's
    // ID behind. For instance, a layout lacking feed_item_query passes the first three lookups and
    // breaks with id equal to R.id.feed_item_query.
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

      id = R.id.feed_item_load_btn;
      Button feedItemLoadBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedItemLoadBtn == null) {
        break missingId;
      }

      id = R.id.feed_item_query;
      EditText feedItemQuery = ViewBindings.findChildViewById(rootView, id);
      if (feedItemQuery == null) {
        break missingId;
      }

      id = R.id.feed_item_recycler;
      RecyclerView feedItemRecycler = ViewBindings.findChildViewById(rootView, id);
      if (feedItemRecycler == null) {
        break missingId;
      }

      id = R.id.feed_item_register_both;
      RadioButton feedItemRegisterBoth = ViewBindings.findChildViewById(rootView, id);
      if (feedItemRegisterBoth == null) {
        break missingId;
      }

      id = R.id.feed_item_register_custom_dialog;
      RadioButton feedItemRegisterCustomDialog = ViewBindings.findChildViewById(rootView, id);
      if (feedItemRegisterCustomDialog == null) {
        break missingId;
      }

      id = R.id.feed_item_register_detail;
      RadioButton feedItemRegisterDetail = ViewBindings.findChildViewById(rootView, id);
      if (feedItemRegisterDetail == null) {
        break missingId;
      }

      // The group is looked up after its buttons. Lookups search by ID from rootView, so this
      // order does not depend on how the views are nested.
      id = R.id.feed_item_register_group;
      RadioGroup feedItemRegisterGroup = ViewBindings.findChildViewById(rootView, id);
      if (feedItemRegisterGroup == null) {
        break missingId;
      }

      id = R.id.feed_item_space_id;
      EditText feedItemSpaceId = ViewBindings.findChildViewById(rootView, id);
      if (feedItemSpaceId == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout. Any other root class fails
      // here with ClassCastException rather than the missing-view exception.
      return new ActivityFeedNativeSceneBinding((CoordinatorLayout) rootView, appBar,
          collapsingToolbar, feedItemLoadBtn, feedItemQuery, feedItemRecycler, feedItemRegisterBoth,
          feedItemRegisterCustomDialog, feedItemRegisterDetail, feedItemRegisterGroup,
          feedItemSpaceId, toolbar);
    }
    // Reached only through a break. The numeric ID is converted to its resource name so the
    // message identifies which layout view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
