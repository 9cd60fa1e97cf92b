/*
 * Keeps the personalized-ads choice in the shared demo preferences file and mirrors it to the
 * mediation SDK. The SDK receives it as the global setting personal_ads_type, set to "1" or "0". A
 * local write always persists, but it reaches the SDK only when DemoPrivacy reports consent.
 * applySavedToSdk pushes the stored value later, under the same consent check.
 */
package com.torlenix.mediation.demo.util

import android.content.Context
import com.torlenix.mediation.demo.privacy.DemoPrivacy
import com.tapsdk.tapad.group.DirichletSdk

// Demo 本地广告个性化开关。默认开启；修改后在用户已同意隐私条款时同步到聚合层 SDK。
object DemoPersonalizationSettings {
    private const val PREFS_NAME = "dirichlet_demo_settings"
    private const val KEY_PERSONALIZED_AD_ENABLED = "personalized_ad_enabled"

    fun isPersonalizedAdEnabled(context: Context): Boolean {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_PERSONALIZED_AD_ENABLED, true)
    }

    fun setPersonalizedAdEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_PERSONALIZED_AD_ENABLED, enabled)
            .apply()
        // Without consent the value is only saved, and the SDK keeps whatever it had before.
        if (DemoPrivacy.hasConsent(context)) applyToSdk(enabled)
    }

    fun applySavedToSdk(context: Context) {
        if (DemoPrivacy.hasConsent(context)) applyToSdk(isPersonalizedAdEnabled(context))
    }

    /**
     * Matches the value applyToSdk sends: false yields personal_ads_type=0.
     */
    fun statusText(context: Context): String {
        return if (isPersonalizedAdEnabled(context)) {
            "当前：允许个性化广告，personal_ads_type=1"
        } else {
            "当前：屏蔽个性化广告，personal_ads_type=0"
        }
    }

    private fun applyToSdk(enabled: Boolean) {
        DirichletSdk.putMediaGlobalSettings("personal_ads_type", if (enabled) "1" else "0")
    }
}
