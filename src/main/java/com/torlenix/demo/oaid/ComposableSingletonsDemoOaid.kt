/*
 * Holds composable lambdas for the OAID demo, built once as object fields so callers reuse the
 * same instances: a bottom sheet drag handle, close and copy labels, and loading and unavailable
 * status texts.
 */
package com.torlenix.demo.oaid

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDemoOaid {
    val dragHandle = (@Composable {
        BottomSheetDefaults.DragHandle()
    })
    /**
     * The RowScope receiver lets these labels fill Row-scoped slots, such as button content.
     */
    val closeLabel: @Composable RowScope.() -> Unit = {
        Text("关闭")
    }
    val copyLabel: @Composable RowScope.() -> Unit = {
        Text("复制", color = DemoBlue)
    }
    val loadingText = (@Composable {
        Text(
            "正在读取…",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    })
    val unavailableText = (@Composable {
        Text(
            "此设备不支持该来源",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    })
}
