package com.torlenix.mediation.demo.model

/**
 * Demo 默认广告位。
 */
object DemoPlacementConfig {
    // 激励模版广告位 ID（竖屏 / 横屏）
    val rewardTemplatePortrait = "1060035"
    /**
     * Each value is read into a ViewModel's LiveData in its init, so an edit here reaches only
     * ViewModels created afterwards.
     */
    val rewardTemplateLandscape = "1060032"

    // 激励原生广告位 ID（竖屏 / 横屏）
    val rewardNativePortrait = "1060038"
    val rewardNativeLandscape = "1060041"

    // Banner 广告位 ID（竖屏 / 横屏）
    val bannerPortrait = "1060056"
    val bannerLandscape = "1060059"

    // Splash 标准开屏广告位 ID（竖屏 / 横屏）
    val splashStandardPortrait = "1060047"
    val splashStandardLandscape = "1060044"

    // Splash Native 广告位 ID（竖屏 / 横屏）
    val splashNativePortrait = "1060053"
    val splashNativeLandscape = "1060050"

    // 信息流自渲染广告位 ID（竖屏 / 横屏）
    val feedNativePortrait = "1060065"
    val feedNativeLandscape = "1060062"

    // 信息流模版广告位 ID
    val feedExpressPortrait = ""
    val feedExpressLandscape = ""

    // 插屏：标准半屏 / 全屏（竖屏 / 横屏）
    val interstitialStandardHalfPortrait = "1060068"
    val interstitialStandardFullPortrait = "1060074"
    val interstitialStandardHalfLandscape = "1060071"
    val interstitialStandardFullLandscape = "1060077"

    // 插屏：Native 半屏 / 全屏（竖屏 / 横屏）
    val interstitialNativeHalfPortrait = "1062204"
    /**
     * The Full IDs feed InterstitialViewModel's portraitInterFullId and landscapeInterFullId.
     */
    val interstitialNativeFullPortrait = "1062207"
    val interstitialNativeHalfLandscape = "1062199"
    val interstitialNativeFullLandscape = "1062210"
}
