/*
 * Scenario ids as plain string constants, so a selected id can be stored with rememberSaveable.
 */
package com.torlenix.mediation.demo.bd

internal object BaiduScenarioId {
    const val SPLASH = "baidu_splash"
    const val INTERSTITIAL_PORTRAIT = "baidu_interstitial_portrait"
    const val INTERSTITIAL_LANDSCAPE = "baidu_interstitial_landscape"
    const val REWARD = "baidu_reward"
    const val FEED = "baidu_feed"
}
