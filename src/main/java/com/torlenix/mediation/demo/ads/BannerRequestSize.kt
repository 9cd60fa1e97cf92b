package com.torlenix.mediation.demo.ads

/**
 * Pixel size of a banner request; fitBannerRequestSize makes the width about twice the height.
 */
data class BannerRequestSize(val widthPx: Int, val heightPx: Int)
