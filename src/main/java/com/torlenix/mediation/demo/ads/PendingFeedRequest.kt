package com.torlenix.mediation.demo.ads

import com.torlenix.demo.ui.DemoScenario

/**
 * 信息流待恢复请求。
 *
 * 记录渲染类型、场景以及是否竖屏。
 */
data class PendingFeedRequest(
    val renderMode: FeedRenderMode,
    val scenario: DemoScenario,
    val portrait: Boolean
)
