/*
 * Holds the fixed pieces of the settings screen as composable function values: a title, a
 * back-arrow icon, three media field labels and two row contents for the privacy entries. Callers
 * pass these values wherever a composable slot lambda is expected.
 */
package com.torlenix.mediation.demo.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration

// Shared composable lambdas used by the settings screen.
internal object ComposableSingletonsSettingsScreen {
    /**
     * Each lambda captures nothing, so one instance is shared by every composition that uses it.
     */
    internal val title: @Composable () -> Unit = {
        Text(text = "设置")
    }

    /**
     * contentDescription gives screen readers a label for the arrow, and the AutoMirrored variant
     * flips the arrow in right-to-left layouts.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回",
        )
    }

    internal val mediaIdLabel: @Composable () -> Unit = {
        Text(text = "媒体 ID")
    }

    internal val mediaNameLabel: @Composable () -> Unit = {
        Text(text = "媒体名称")
    }

    internal val mediaKeyLabel: @Composable () -> Unit = {
        Text(text = "媒体密钥")
    }

    /**
     * The RowScope receiver means this can only be invoked inside a Row-scoped slot, such as a
     * material3 Button's content.
     */
    internal val privacySettingsLabel: @Composable RowScope.() -> Unit = {
        Text(text = "隐私设置  ›")
    }

    /**
     * Only colour and underline are applied here, and no click handling is attached.
     */
    internal val privacyAgreementLink: @Composable RowScope.() -> Unit = {
        Text(
            text = "查看隐私协议",
            color = Color(0xFF3685D9),
            textDecoration = TextDecoration.Underline,
        )
    }
}
