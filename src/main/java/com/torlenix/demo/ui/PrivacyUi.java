/*
 * Builds the privacy screens in code: a blocking consent dialog, a settings dialog and an
 * embeddable settings page, all drawn from one palette picked for light or night mode. Each public
 * entry point makes a fresh instance, adds views to a vertical column and wires clicks to the
 * Host, which reads and stores every choice. The consent and settings screens share one editor, so
 * both write through Host.save and show the same toast when a save fails. The consent dialog
 * closes only after Host.accept succeeds.
 */
package com.torlenix.demo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.EnumMap;

/**
 * Stateless beyond its palette and Host. Instances exist only while one screen is being built and
 * are then reachable only through its listeners.
 */
public final class PrivacyUi {
    private final Activity activity;
    private final Host host;
    /**
     * Palette colours, fixed in the constructor from the night-mode bit of the activity
     * configuration. A mode change later does not recolour views that were already built.
     */
    private final int surface;
    private final int background;
    private final int ink;
    private final int muted;
    private final int line;
    private final int blue;
    private final int accent;

    private PrivacyUi(Activity activity, Host host) {
        this.activity = activity;
        this.host = host;
        boolean dark = (activity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        surface = Color.parseColor(dark ? "#18222C" : "#FFFFFF");
        background = Color.parseColor(dark ? "#101820" : "#F3F6F8");
        ink = Color.parseColor(dark ? "#F1F6FA" : "#182A35");
        muted = Color.parseColor(dark ? "#B5C3CF" : "#526575");
        line = Color.parseColor(dark ? "#354450" : "#DEE6EC");
        blue = Color.parseColor(dark ? "#80BAFF" : "#1766C5");
        accent = Color.parseColor(dark ? "#087E75" : "#08786F");
    }

    /**
     * Builds the first-run dialog, shows it and returns it. Back and outside taps cannot close it,
     * so the only ways out are the two buttons.
     */
    public static AlertDialog showConsent(Activity activity, Host host, Runnable onEnter) {
        PrivacyUi ui = new PrivacyUi(activity, host);
        LinearLayout root = ui.column(24);
        TextView icon = ui.text("✓", 24, ui.accent, true);
        icon.setGravity(Gravity.CENTER);
        icon.setBackground(ui.rounded(ui.background, 16, 0));
        root.addView(icon, new LinearLayout.LayoutParams(ui.dp(48), ui.dp(48)));
        ui.addText(root, "隐私与权限", 23, ui.ink, true, 18);
        ui.addText(root, "由你决定，如何使用设备信息", 14, ui.muted, false, 6);
        ui.addText(root, "广告服务会按设置使用相关设备信息。请先阅读隐私协议，也可先调整允许的项目。", 15, ui.ink, false, 18);
        root.addView(ui.agreementLink(), ui.spaced(8));

        TextView settings = ui.text("隐私设置  ›", 16, ui.ink, true);
        settings.setPadding(ui.dp(16), ui.dp(14), ui.dp(16), ui.dp(14));
        settings.setBackground(ui.rounded(ui.background, 12, 0));
        settings.setContentDescription("privacy_settings_entry");
        // The settings dialog opens on top of the consent dialog with its own instance. Only
        // storage links the two: the consent dialog does not re-read anything when the settings
        // dialog closes.
        settings.setOnClickListener(v -> showSettingsDialog(activity, host));
        settings.setFocusable(true);
        root.addView(settings, ui.spaced(14));
        ui.addText(root, "查看协议或调整开关，不代表同意。", 12, ui.muted, false, 10);
        // The dialog is created before the action row is added, because both button listeners need
        // the dialog reference. Adding views to root afterwards still works, since root is already
        // inside the dialog's content.
        AlertDialog dialog = ui.dialog(ui.boundedScroll(root), false);
        LinearLayout actions = ui.row();
        Button decline = ui.button("不同意并退出", false);
        decline.setOnClickListener(v -> {
            dialog.dismiss();
            activity.finishAndRemoveTask();
        });
        Button accept = ui.button("同意并进入", true);
        accept.setOnClickListener(v -> {
            // If Host.accept reports failure, the dialog stays open and onEnter is not run, so the
            // user can tap again.
            if (!host.accept()) {
                ui.saveError();
                return;
            }
            dialog.dismiss();
            onEnter.run();
        });
        ui.addActions(actions, decline, accept);
        root.addView(actions, ui.spaced(20));
        ui.show(dialog);
        return dialog;
    }

    /**
     * Unlike the consent dialog, this one can be closed with back, and its done button only
     * dismisses it.
     */
    public static void showSettingsDialog(Activity activity, Host host) {
        PrivacyUi ui = new PrivacyUi(activity, host);
        LinearLayout root = ui.column(20);
        AlertDialog dialog = ui.dialog(ui.boundedScroll(root), true);
        ui.editor(root, dialog::dismiss);
        ui.show(dialog);
    }

    /**
     * Returns the same editor as a full-height scroll view for embedding elsewhere. The caller's
     * onDone decides what the done button does.
     */
    public static View settingsPage(Activity activity, Host host, Runnable onDone) {
        PrivacyUi ui = new PrivacyUi(activity, host);
        LinearLayout root = ui.column(20);
        ui.editor(root, onDone);
        ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(true);
        scroll.setBackgroundColor(ui.background);
        scroll.addView(root);
        return scroll;
    }

    /**
     * Adds the shared editor content to root: notes, the location panel or a note that the
     * permission is not declared, the two bulk buttons, one switch row per PrivacyOption and the
     * done button.
     */
    private void editor(LinearLayout root, Runnable onDone) {
        addText(root, "隐私设置", 22, ink, true, 0);
        addText(root, "默认开启，修改后立即保存，不会自动初始化 SDK。", 14, muted, false, 6);
        TextView note = text("已初始化？修改后请彻底重启 Demo（含子进程），再验证三方效果。", 13, muted, false);
        note.setPadding(dp(12), dp(12), dp(12), dp(12));
        note.setBackground(rounded(background, 10, 0));
        root.addView(note, spaced(12));
        if (CoarseLocationPermissionControl.isDeclared(activity)) {
            root.addView(locationPermissionPanel(), spaced(14));
        } else {
            addText(root, "当前安装包未声明位置权限，无法申请系统定位授权。隐私开关不会授予系统权限。", 12, muted, false, 14);
        }
        // The bulk-button listeners capture this map before the loop below fills it. This is safe
        // because no click can arrive until building is finished, and by then every option has a
        // switch.
        EnumMap<PrivacyOption, Switch> switches = new EnumMap<>(PrivacyOption.class);
        LinearLayout actions = row();
        Button all = button("全部开启", false);
        Button none = button("全部关闭", false);
        all.setOnClickListener(v -> saveAllChoices(switches, true));
        none.setOnClickListener(v -> saveAllChoices(switches, false));
        addActions(actions, all, none);
        root.addView(actions, spaced(14));
        String lastGroup = "";
        for (PrivacyOption option : PrivacyOption.values()) {
            // A header appears whenever an option's group differs from the one before it. Options
            // are visited in enum declaration order, so a group gets a single header only if its
            // options are declared next to each other.
            if (!lastGroup.equals(option.group)) {
                lastGroup = option.group;
                addText(root, lastGroup, 13, muted, true, 20);
            }
            LinearLayout row = row();
            row.setPadding(dp(12), dp(13), dp(8), dp(13));
            row.setBackground(rounded(surface, 12, line));
            LinearLayout text = column(0);
            text.addView(text(option.title, 16, ink, true));
            text.addView(text(option.detail, 12, muted, false), spaced(4));
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Switch control = new Switch(activity);
            control.setShowText(false);
            control.setMinWidth(dp(54));
            control.setMinHeight(dp(48));
            // Content descriptions give each switch a stable label for UI lookup. Each switch uses
            // its option key, except SENSOR, which has a fixed label.
            control.setContentDescription(option == PrivacyOption.SENSOR
                    ? "sensor_collection_switch" : option.key);
            bindChoice(option, control);
            control.setThumbTintList(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                    new int[]{accent, muted}));
            control.setTrackTintList(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                    new int[]{Color.parseColor("#8ECFC6"), line}));
            switches.put(option, control);
            // Tapping anywhere on the row toggles the switch. That fires the change listener from
            // bindChoice, so a row tap saves just as a switch tap does.
            row.setOnClickListener(v -> control.setChecked(!control.isChecked()));
            row.addView(control);
            root.addView(row, spaced(8));
        }
        addText(root, "Wi-Fi 总开关关闭时，SSID / BSSID 不启用。厂商无法拆分控制的项目会联动关闭；不支持的项目不承诺完全禁止。", 12, muted, false, 14);
        root.addView(agreementLink(), spaced(8));
        Button done = button("完成", true);
        done.setOnClickListener(v -> onDone.run());
        root.addView(done, spaced(20));
    }

    /**
     * Syncs a switch to the Host's stored value, then listens for changes. The listener is removed
     * first so that setChecked does not itself trigger a save.
     */
    private void bindChoice(PrivacyOption option, Switch control) {
        control.setOnCheckedChangeListener(null);
        control.setChecked(host.isEnabled(option));
        control.setOnCheckedChangeListener((button, checked) -> {
            Bundle pending = new Bundle();
            pending.putBoolean(option.key, checked);
            if (!host.save(pending)) {
                // On failure the switch is rebound, which resets it to the stored value. For
                // example, if the user turns a switch off, save fails and isEnabled still returns
                // true, the switch flips back on without a second save.
                bindChoice(option, control);
                saveError();
            }
        });
    }

    /**
     * Saves every option in a single bundle. Every switch is then rebound from the Host whether or
     * not the save worked, so the screen shows stored values rather than the requested ones.
     */
    private void saveAllChoices(EnumMap<PrivacyOption, Switch> switches, boolean enabled) {
        Bundle pending = new Bundle();
        for (PrivacyOption option : PrivacyOption.values()) pending.putBoolean(option.key, enabled);
        boolean saved = host.save(pending);
        for (PrivacyOption option : PrivacyOption.values()) bindChoice(option, switches.get(option));
        if (!saved) saveError();
    }

    /**
     * Panel with a status line and an action button. The empty status text gets its content only
     * from the control object created below, whose reference is not kept here.
     */
    private View locationPermissionPanel() {
        LinearLayout panel = column(14);
        panel.setBackground(rounded(surface, 12, line));
        addText(panel, "系统位置权限 · 仅粗略位置", 16, ink, true, 0);
        addText(panel, "用于验证广告位置能力，不申请精确或后台位置。授权不会自动开启下方的位置信息开关。", 12, muted, false, 6);
        TextView status = text("", 13, muted, false);
        status.setContentDescription("coarse_location_permission_status");
        panel.addView(status, spaced(10));
        Button action = button("开启位置权限", true);
        action.setContentDescription("coarse_location_permission_action");
        panel.addView(action, spaced(8));
        new CoarseLocationPermissionControl(activity, panel, status, action);
        return panel;
    }

    /**
     * The whole text is one clickable span that calls Host.openAgreement. Without
     * LinkMovementMethod the span would not receive taps. The transparent highlight stops a
     * coloured box from flashing on press.
     */
    private TextView agreementLink() {
        TextView link = text("", 15, blue, false);
        SpannableString text = new SpannableString("查看隐私协议");
        text.setSpan(new ClickableSpan() {
            @Override public void onClick(View view) { host.openAgreement(); }
            @Override public void updateDrawState(TextPaint paint) {
                paint.setColor(blue);
                paint.setUnderlineText(true);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        link.setText(text);
        link.setMovementMethod(LinkMovementMethod.getInstance());
        link.setHighlightColor(Color.TRANSPARENT);
        link.setContentDescription("privacy_agreement_link");
        link.setMinHeight(dp(44));
        link.setGravity(Gravity.CENTER_VERTICAL);
        return link;
    }

    /**
     * Outside taps never close these dialogs. When cancelable is true, only the back key can.
     */
    private AlertDialog dialog(View content, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content).setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The window is styled only after show(), because the dialog window is prepared then. Width is
     * the screen width minus 32dp, capped at 440dp. For example, at density 2 on a 720px-wide
     * screen, 720−64=656px is below 880px, so the width is 656px.
     */
    private void show(AlertDialog dialog) {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(rounded(surface, 24, 0));
            int width = Math.min(activity.getResources().getDisplayMetrics().widthPixels - dp(32), dp(440));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // Limits the scroll height to 82% of the screen so the dialog never overflows.
    private ScrollView boundedScroll(View child) {
        ScrollView scroll = new ScrollView(activity) {
            // A zero height (unspecified) is replaced by the cap, and the result is passed down as
            // AT_MOST. For example, with heightPixels 2000 the cap is 1640, so a parent offer of
            // 1800 becomes at most 1640.
            @Override protected void onMeasure(int width, int height) {
                int max = Math.round(activity.getResources().getDisplayMetrics().heightPixels * 0.82f);
                int request = MeasureSpec.getSize(height) > 0 ? MeasureSpec.getSize(height) : max;
                super.onMeasure(width, MeasureSpec.makeMeasureSpec(Math.min(max, request), MeasureSpec.AT_MOST));
            }
        };
        scroll.setClipToPadding(false);
        scroll.addView(child);
        return scroll;
    }

    /**
     * The same padding is applied on all four sides. A value of 0 gives an unpadded column, as
     * used for the text block inside each switch row.
     */
    private LinearLayout column(int padding) {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(dp(padding), dp(padding), dp(padding), dp(padding));
        return view;
    }

    /**
     * Relies on LinearLayout's default horizontal orientation. Children are centred vertically.
     */
    private LinearLayout row() {
        LinearLayout view = new LinearLayout(activity);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private TextView text(String value, int sp, int color, boolean bold) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(color);
        // Adds 2dp of extra spacing between wrapped lines, converted to pixels, with no multiplier
        // change.
        view.setLineSpacing(dp(2), 1f);
        if (bold) view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        return view;
    }

    private Button button(String value, boolean primary) {
        Button button = new Button(activity);
        button.setText(value);
        button.setTextSize(14);
        button.setAllCaps(false);
        button.setTextColor(primary ? Color.WHITE : ink);
        button.setMinHeight(dp(48));
        // A minimum width of zero lets weighted buttons split the row evenly instead of keeping
        // the platform's default minimum.
        button.setMinimumWidth(0);
        button.setPadding(dp(8), dp(10), dp(8), dp(10));
        // A primary button is accent-filled with white text and no border. A secondary button uses
        // the surface colour with a one-dp line border.
        button.setBackground(rounded(primary ? accent : surface, 12, primary ? 0 : line));
        return button;
    }

    /**
     * Both buttons get width 0 and weight 1, so each takes half of the row. The first keeps an 8dp
     * end margin as the gap.
     */
    private void addActions(LinearLayout layout, Button first, Button second) {
        LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        left.setMarginEnd(dp(8));
        layout.addView(first, left);
        layout.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void addText(LinearLayout root, String value, int sp, int color, boolean bold, int topDp) {
        root.addView(text(value, sp, color, bold), spaced(topDp));
    }

    /**
     * Every child added this way fills the width of its parent. Only the top margin varies.
     */
    private LinearLayout.LayoutParams spaced(int topDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(topDp);
        return params;
    }

    private GradientDrawable rounded(int color, int radiusDp, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        // A stroke colour of 0 (transparent) means no border, which callers use for borderless
        // shapes.
        if (strokeColor != 0) drawable.setStroke(dp(1), strokeColor);
        return drawable;
    }

    /**
     * Converts dp to pixels with the current density, rounded to the nearest pixel. For example,
     * 16dp at density 2.75 gives 44px.
     */
    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Shared by the accept button, single switches and the bulk buttons. A failed save is only
     * reported, never retried.
     */
    private void saveError() {
        Toast.makeText(activity, "保存失败，请重试", Toast.LENGTH_LONG).show();
    }

    /**
     * Storage and actions that the screens depend on. save receives a bundle of boolean values
     * keyed by option key and returns whether it was stored. isEnabled is read again after every
     * save attempt.
     */
    public interface Host {
        boolean isEnabled(PrivacyOption option);
        boolean save(Bundle changes);
        boolean accept();
        void openAgreement();
    }
}
