/*
 * Holds the app and ad-slot settings for the BD adapter. buildAdapterInitConfig turns the app id
 * and name into an AdapterInitConfig, using the minimal factory with its flag set to true.
 */
package com.torlenix.mediation.demo.bd

import com.tapsdk.tapad.group.adapter.AdapterInitConfig

object BaiduSdkConfig {
    const val APP_ID = "YOUR_BAIDU_APP_ID"
    const val APP_NAME = "示例应用"
    const val SPLASH_AD_PLACE_ID = "YOUR_SPLASH_AD_PLACE_ID"
    const val INTERSTITIAL_FULL_PORTRAIT_AD_PLACE_ID = "YOUR_INTERSTITIAL_FULL_PORTRAIT_AD_PLACE_ID"
    const val INTERSTITIAL_HALF_LANDSCAPE_AD_PLACE_ID = "YOUR_INTERSTITIAL_HALF_LANDSCAPE_AD_PLACE_ID"
    const val REWARD_AD_PLACE_ID = "YOUR_REWARD_AD_PLACE_ID"
    const val FEED_AD_PLACE_ID = "YOUR_FEED_AD_PLACE_ID"

    fun buildAdapterInitConfig(): AdapterInitConfig =
        AdapterInitConfig.minimal(
            APP_ID,
            APP_NAME,
            true,
        )
}
