package com.torlenix.mediation.demo.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration

// Shared composable lambdas used by the settings screen.
internal object `ComposableSingletons$SettingsScreenKt` {
    /**
     * Each lambda captures nothing, so one instance is shared by every composition that uses it.
     * Keys must stay unique within this object.
     */
    internal val `lambda$723352095` = composableLambdaInstance(
        key = 723352095,
        tracked = false,
    ) @Composable {
        Text(text = "设置")
    }

    internal val `lambda$978531007` = composableLambdaInstance(
        key = 978531007,
        tracked = false,
    ) @Composable {
        // AutoMirrored flips the arrow in right-to-left layouts. contentDescription is what screen
        // readers announce.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回",
        )
    }

    internal val `lambda$-813727192` = composableLambdaInstance(
        key = -813727192,
        tracked = false,
    ) @Composable {
        Text(text = "媒体 ID")
    }

    internal val `lambda$-2037199713` = composableLambdaInstance(
        key = -2037199713,
        tracked = false,
    ) @Composable {
        Text(text = "媒体名称")
    }

    internal val `lambda$-1402900704` = composableLambdaInstance(
        key = -1402900704,
        tracked = false,
    ) @Composable {
        Text(text = "媒体密钥")
    }

    /**
     * Takes a RowScope parameter, so it fits only slots whose content runs in a Row, such as
     * button content.
     */
    internal val `lambda$-550000627`: @Composable RowScope.() -> Unit = {
        Text(text = "隐私设置  ›")
    }

    internal val `lambda$-724957756`: @Composable RowScope.() -> Unit = {
        Text(
            text = "查看隐私协议",
            color = Color(color = 4281763289),
            textDecoration = TextDecoration.Underline,
        )
    }
}
