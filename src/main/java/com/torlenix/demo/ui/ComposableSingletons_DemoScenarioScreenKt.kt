package com.torlenix.demo.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletons_DemoScenarioScreenKt {

    /**
     * The icon carries a description string, so accessibility services can announce the button.
     */
    internal val `lambda$213205531`: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "返回",
        )
    }

    /**
     * Row-scoped content, usable only inside a RowScope slot such as a button body.
     */
    internal val `lambda$_290376857`: @Composable RowScope.() -> Unit = {
        Text(
            "日志",
        )
    }

    // Intentionally renders nothing.
    internal val `lambda$_1907289124`: @Composable () -> Unit = {
    }

    internal val `lambda$1398199`: @Composable RowScope.() -> Unit = {
        Text(
            "清空",
        )
    }
}
