/*
 * Computes the largest banner with a 2:1 aspect ratio that fits a container once a guard is taken
 * off each side.
 */
package com.torlenix.mediation.demo.ads

data class BannerRequestSize(val widthPx: Int, val heightPx: Int)

/**
 * 按容器可用尺寸计算宽高比 2:1 的最大横幅请求尺寸；可用尺寸不足时返回 null。
 */
fun fitBannerRequestSize(
    availableWidthPx: Int,
    availableHeightPx: Int,
    roundingGuardPx: Int = 0
): BannerRequestSize? {
    val guard = roundingGuardPx.coerceAtLeast(0).toLong()
    val maxWidth = availableWidthPx.toLong() - guard
    val maxHeight = availableHeightPx.toLong() - guard
    if (maxWidth <= 0L || maxHeight <= 0L) return null

    /**
     * Width is the smaller of the space left and twice the height left; the height is half the
     * width, rounded up. For example, 501x300 gives width min(501, 600) = 501 and height 502 / 2 =
     * 251.
     */
    val widthPx = minOf(maxWidth, (maxHeight * 2L).coerceAtMost(Int.MAX_VALUE.toLong()))
    val heightPx = (widthPx + 1L) / 2L
    return BannerRequestSize(widthPx.toInt(), heightPx.toInt())
}
