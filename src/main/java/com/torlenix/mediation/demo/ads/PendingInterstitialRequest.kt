/*
 * Holds one interstitial request's scenario, render mode, and its orientation and half-screen
 * flags.
 */
package com.torlenix.mediation.demo.ads

import com.torlenix.demo.ui.DemoScenario

internal data class PendingInterstitialRequest(
    val scenario: DemoScenario,
    val renderMode: InterstitialRenderMode,
    val portrait: Boolean,
    val halfScreen: Boolean,
)
