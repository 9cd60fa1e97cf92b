package com.torlenix.mediation.demo.ads

/**
 * 插屏样式类型
 *
 * - [STANDARD] 普通广告
 * - [NATIVE] 自渲染
 */
enum class InterstitialRenderMode(
    /**
     * Tab 选项 ID
     */
    val id: String,
    /**
     * 样式名称
     */
    val label: String
) {

    STANDARD(id = "render_standard_tab", label = "普通广告"),
    NATIVE(id = "render_native_tab", label = "自渲染");

    companion object {

        /**
         * 根据 Tab ID 获取样式类型，默认返回 NATIVE
         */
        fun fromId(id: String): InterstitialRenderMode {
            // An unknown or unmatched ID falls back to NATIVE instead of failing.
            return entries.find { it.id == id } ?: NATIVE
        }
    }
}
