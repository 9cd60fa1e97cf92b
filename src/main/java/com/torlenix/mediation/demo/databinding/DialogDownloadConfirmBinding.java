/*
 * Holds typed references to the ten child views of the dialog_download_confirm layout, whose root
 * is a ScrollView. The inflate overloads build the layout without attaching it, optionally add it
 * to a parent, and then call bind. bind looks up each child by ID in a fixed order and, at the
 * first absent one, throws a NullPointerException naming that ID's resource. Instances come only
 * from the private constructor after all ten lookups succeed, so no field of a returned binding is
 * null.
 */
package com.torlenix.mediation.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlenix.mediation.demo.R;

public final class DialogDownloadConfirmBinding implements ViewBinding {
  /**
   * The ScrollView root is private and readable only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dialogAppNameValue;

  @NonNull
  public final TextView dialogAppVersionValue;

  @NonNull
  public final Button dialogCancelBtn;

  @NonNull
  public final Button dialogConfirmBtn;

  @NonNull
  public final TextView dialogDeveloperValue;

  /**
   * Bound in the same way as the other text fields; bind treats every view as required.
   */
  @NonNull
  public final TextView dialogDownloadStatus;

  @NonNull
  public final TextView dialogFunctionValue;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final TextView dialogPermissionValue;

  @NonNull
  public final TextView dialogPrivacyValue;

  /**
   * Called only from bind, once every one of the ten views has been found.
   */
  private DialogDownloadConfirmBinding(@NonNull ScrollView rootView,
      @NonNull TextView dialogAppNameValue, @NonNull TextView dialogAppVersionValue,
      @NonNull Button dialogCancelBtn, @NonNull Button dialogConfirmBtn,
      @NonNull TextView dialogDeveloperValue, @NonNull TextView dialogDownloadStatus,
      @NonNull TextView dialogFunctionValue, @NonNull ImageView dialogImage,
      @NonNull TextView dialogPermissionValue, @NonNull TextView dialogPrivacyValue) {
    this.rootView = rootView;
    this.dialogAppNameValue = dialogAppNameValue;
    this.dialogAppVersionValue = dialogAppVersionValue;
    this.dialogCancelBtn = dialogCancelBtn;
    this.dialogConfirmBtn = dialogConfirmBtn;
    this.dialogDeveloperValue = dialogDeveloperValue;
    this.dialogDownloadStatus = dialogDownloadStatus;
    this.dialogFunctionValue = dialogFunctionValue;
    this.dialogImage = dialogImage;
    this.dialogPermissionValue = dialogPermissionValue;
    this.dialogPrivacyValue = dialogPrivacyValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false yields a detached root whose layout_ attributes have no
    // parent to generate LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself. Any attach happens
    // below, where a null parent combined with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_download_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed check breaks out with id still set to the lookup that failed. For example, if
    // dialog_confirm_btn is missing, the first three lookups pass and the message reports that
    // ID's resource name. Later views are not checked.
    missingId: {
      id = R.id.dialog_app_name_value;
      TextView dialogAppNameValue = ViewBindings.findChildViewById(rootView, id);
      if (dialogAppNameValue == null) {
        break missingId;
      }

      id = R.id.dialog_app_version_value;
      TextView dialogAppVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (dialogAppVersionValue == null) {
        break missingId;
      }

      id = R.id.dialog_cancel_btn;
      Button dialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_confirm_btn;
      Button dialogConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirmBtn == null) {
        break missingId;
      }

      id = R.id.dialog_developer_value;
      TextView dialogDeveloperValue = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeveloperValue == null) {
        break missingId;
      }

      id = R.id.dialog_download_status;
      TextView dialogDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (dialogDownloadStatus == null) {
        break missingId;
      }

      id = R.id.dialog_function_value;
      TextView dialogFunctionValue = ViewBindings.findChildViewById(rootView, id);
      if (dialogFunctionValue == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialog_permission_value;
      TextView dialogPermissionValue = ViewBindings.findChildViewById(rootView, id);
      if (dialogPermissionValue == null) {
        break missingId;
      }

      id = R.id.dialog_privacy_value;
      TextView dialogPrivacyValue = ViewBindings.findChildViewById(rootView, id);
      if (dialogPrivacyValue == null) {
        break missingId;
      }

      // rootView must be a ScrollView. Otherwise this cast throws ClassCastException even when all
      // children were found.
      return new DialogDownloadConfirmBinding((ScrollView) rootView, dialogAppNameValue,
          dialogAppVersionValue, dialogCancelBtn, dialogConfirmBtn, dialogDeveloperValue,
          dialogDownloadStatus, dialogFunctionValue, dialogImage, dialogPermissionValue,
          dialogPrivacyValue);
    }
    // Converts the failing numeric ID to its resource name. An ID with no resource entry makes
    // getResourceName throw Resources.NotFoundException before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
