/*
 * Reward ad render modes, each keyed by a tab id and a display label.
 */
package com.torlenix.mediation.demo.ads

internal enum class RewardRenderMode(val id: String, val label: String) {
    STANDARD(
        id = "render_standard_tab",
        label = "普通广告",
    ),
    NATIVE(
        id = "render_native_tab",
        label = "自渲染",
    );

    companion object {
        /**
         * Unknown ids fall back to STANDARD.
         */
        fun fromId(id: String): RewardRenderMode = entries.firstOrNull { it.id == id } ?: STANDARD
    }
}
