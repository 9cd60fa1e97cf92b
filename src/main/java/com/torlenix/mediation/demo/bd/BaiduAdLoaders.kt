/*
 * Holds the request and timing settings that the BD loaders share.
 */
package com.torlenix.mediation.demo.bd

import com.tapsdk.tapad.group.adapter.AdapterLoadRequest

/**
 * Width and height default to -1 when no size is needed; the other fields are the same fixed
 * values for every loader that uses this helper.
 */
internal fun commonRequest(
    placementId: String,
    acceptedWidthPx: Int = -1,
    acceptedHeightPx: Int = -1,
): AdapterLoadRequest =
    AdapterLoadRequest(
        placementId,
        acceptedWidthPx,
        acceptedHeightPx,
        1,
        false,
        0L,
        "",
    )

const val DEFAULT_TIMEOUT_MS = 3_000L
const val SPLASH_TIMEOUT_MS = 5_000L

const val INTERSTITIAL_FULL_SCREEN_STYLE = 0
const val INTERSTITIAL_HALF_SCREEN_STYLE = 1
