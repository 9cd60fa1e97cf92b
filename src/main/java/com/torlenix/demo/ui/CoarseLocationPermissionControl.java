/*
 * Binds a status label and a button to the coarse-location runtime permission. The user can
 * request the permission, or, after a denial that comes back without rationale, open the app's
 * system settings page. The permission launcher and a resume observer exist only while the root
 * view is attached. refresh redraws both widgets from the current grant and two flags: requesting,
 * which is set while the system dialog is pending, and settingsRequired.
 */
package com.torlenix.demo.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

final class CoarseLocationPermissionControl implements View.OnAttachStateChangeListener {
    private static final String RESULT_KEY = "demo_privacy_coarse_location";

    private final ComponentActivity activity;
    private final TextView status;
    private final Button action;
    private final LifecycleEventObserver observer;
    private ActivityResultLauncher<String> launcher;
    private boolean requesting, settingsRequired;

    /**
     * Reports whether the manifest requests ACCESS_COARSE_LOCATION at all. A package-lookup
     * failure or a null request list yields false.
     */
    static boolean isDeclared(Context context) {
        try {
            String[] permissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions;
            if (permissions != null) {
                for (String permission : permissions) {
                    if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) { }
        return false;
    }

    CoarseLocationPermissionControl(Activity activity, View root, TextView status, Button action) {
        // Requires a ComponentActivity, because the result registry and lifecycle come from it;
        // any other Activity throws ClassCastException here.
        this.activity = (ComponentActivity) activity;
        this.status = status;
        this.action = action;
        this.observer = (source, event) -> {
            // Re-reads the grant on each resume, so changes made in system settings show when the
            // user returns.
            if (event == Lifecycle.Event.ON_RESUME) refresh();
        };
        root.addOnAttachStateChangeListener(this);
        action.setOnClickListener(v -> requestOrOpenSettings());
        refresh();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Registering by key without a lifecycle owner keeps the entry until
        // onViewDetachedFromWindow unregisters it. Until the first attach, launcher is null and
        // clicks do nothing.
        launcher = activity.getActivityResultRegistry().register(RESULT_KEY,
                new ActivityResultContracts.RequestPermission(), result -> {
                    requesting = false;
                    // A denial with no rationale to show switches the button to the settings path;
                    // a later grant clears the flag in refresh.
                    settingsRequired = !result && !ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                    refresh();
                });
        activity.getLifecycle().addObserver(observer);
        refresh();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        activity.getLifecycle().removeObserver(observer);
        if (launcher != null) launcher.unregister();
        launcher = null;
    }

    private void requestOrOpenSettings() {
        // Drops clicks while a request is pending or the permission is already held, matching the
        // disabled button.
        if (requesting || granted()) return;
        if (settingsRequired) {
            try {
                activity.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "请在系统设置的应用权限中开启位置权限",
                        Toast.LENGTH_LONG).show();
            }
        } else if (launcher != null) {
            // requesting is set and drawn before launch, so the button stays disabled until the
            // result callback clears it.
            requesting = true;
            refresh();
            launcher.launch(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private boolean granted() {
        return ContextCompat.checkSelfPermission(
                activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void refresh() {
        boolean hasPermission = granted();
        if (hasPermission) settingsRequired = false;
        status.setText(hasPermission
                ? "系统权限：已开启粗略位置"
                : requesting ? "请在系统弹窗中选择是否允许"
                : settingsRequired ? "系统权限：未开启，请到系统设置中授权" : "系统权限：未开启");
        action.setText(hasPermission ? "已开启"
                : requesting ? "正在申请…"
                : settingsRequired ? "去系统设置" : "开启位置权限");
        // In the settings state the button stays enabled, because only a grant or a pending
        // request disables it.
        action.setEnabled(!hasPermission && !requesting);
    }
}
