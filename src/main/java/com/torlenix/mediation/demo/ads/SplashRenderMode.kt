/*
 * Maps a saved tab id back to a splash render mode, falling back to STANDARD for unknown ids.
 */
package com.torlenix.mediation.demo.ads

enum class SplashRenderMode(
    val id: String,
    val label: String
) {
    STANDARD("render_standard_tab", "普通广告"),
    NATIVE("render_native_tab", "自渲染");

    companion object {
        fun fromId(id: String): SplashRenderMode {
            return entries.firstOrNull { it.id == id } ?: STANDARD
        }
    }
}
