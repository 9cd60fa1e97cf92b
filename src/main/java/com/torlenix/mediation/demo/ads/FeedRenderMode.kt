/*
 * Names the feed's two render modes, each with a tab id and display label; fromId falls back to
 * NATIVE for unknown ids.
 */
package com.torlenix.mediation.demo.ads

enum class FeedRenderMode(val id: String, val label: String) {
    NATIVE("feed_native_tab", "自渲染"),
    EXPRESS("feed_express_tab", "模板渲染"),
    ;

    companion object {
        fun fromId(id: String): FeedRenderMode =
            entries.firstOrNull { it.id == id } ?: NATIVE
    }
}
