/*
 * Groups composable lambdas held as object fields, so callers reuse the same instance across
 * recompositions. The fields are a back-arrow icon, two row-scoped text labels, and a slot that
 * draws nothing.
 */
package com.torlenix.demo.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsDemoScenarioScreen {

    internal val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "返回",
        )
    }

    internal val logLabel: @Composable RowScope.() -> Unit = {
        Text(
            "日志",
        )
    }

    // Intentionally renders nothing.
    internal val emptyContent: @Composable () -> Unit = {
    }

    internal val clearLabel: @Composable RowScope.() -> Unit = {
        Text(
            "清空",
        )
    }
}
