/*
 * Keeps one composable lambda, allocated once in an object, that draws a fixed label inside a row
 * without wrapping past one line.
 */
package com.torlenix.demo.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsDemoHomeScreen {

    internal val privacySettingsLabel: @Composable RowScope.() -> Unit = {
        Text(
            "隐私设置",
            maxLines = 1,
        )
    }
}
