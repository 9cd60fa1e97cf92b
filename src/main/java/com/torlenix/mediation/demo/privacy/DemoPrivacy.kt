package com.torlenix.mediation.demo.privacy

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import com.torlenix.demo.ui.PrivacyOption
import com.torlenix.demo.ui.PrivacyUi

/**
 * Consent and the privacy choices, kept in SharedPreferences. Every PrivacyOption is on until the
 * user turns it off.
 */
object DemoPrivacy {
    private const val PREFS_NAME = "dirichlet_demo_privacy"
    private const val KEY_CONSENT = "privacy_consent_accepted"
    private const val AGREEMENT_URL = "https://example.com/privacy"

    fun hasConsent(context: Context): Boolean = prefs(context).getBoolean(KEY_CONSENT, false)

    /**
     * Declining finishes the activity's task inside PrivacyUi; onAccepted runs only after consent
     * has been written.
     */
    fun showConsent(activity: Activity, onAccepted: () -> Unit): AlertDialog =
        PrivacyUi.showConsent(activity, ActivityHost(activity)) { onAccepted() }

    /**
     * For screens that must not run without consent: finishes the activity when it is missing.
     */
    fun requireConsent(activity: Activity): Boolean {
        if (hasConsent(activity)) return true
        activity.finish()
        return false
    }

    fun openSettings(activity: Activity) {
        PrivacyUi.showSettingsDialog(activity, ActivityHost(activity))
    }

    fun openAgreement(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AGREEMENT_URL)))
    }

    /**
     * Every option's key with its saved choice, for the SDK's init.
     */
    fun privacySettings(context: Context): Map<String, Boolean> {
        val prefs = prefs(context)
        return PrivacyOption.entries.associate { it.key to prefs.getBoolean(it.key, true) }
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * PrivacyUi's Host methods take no context, so each dialog gets a host bound to its activity.
     * Writes use commit() so the UI learns whether they were stored.
     */
    private class ActivityHost(private val activity: Activity) : PrivacyUi.Host {
        override fun isEnabled(option: PrivacyOption): Boolean =
            prefs(activity).getBoolean(option.key, true)

        override fun save(changes: Bundle): Boolean {
            val editor = prefs(activity).edit()
            PrivacyOption.entries
                .filter { changes.containsKey(it.key) }
                .forEach { editor.putBoolean(it.key, changes.getBoolean(it.key)) }
            return editor.commit()
        }

        override fun accept(): Boolean = prefs(activity).edit().putBoolean(KEY_CONSENT, true).commit()

        override fun openAgreement() {
            DemoPrivacy.openAgreement(activity)
        }
    }
}
