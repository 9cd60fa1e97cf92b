package com.torlenix.demo.oaid

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda is built once in this object, so every caller reuses the same instance instead of
 * allocating a new one.
 */
internal object ComposableSingletonsDemoOaid {
    val lambda_1758275620 = (@Composable {
        BottomSheetDefaults.DragHandle()
    })
    /**
     * The RowScope receiver lets these fill row-based content slots, such as a button's label.
     */
    val lambda_1443709728: @Composable RowScope.() -> Unit = {
        Text("关闭")
    }
    val lambda_769428049: @Composable RowScope.() -> Unit = {
        Text("复制", color = DemoBlue)
    }
    val lambda_822974785 = (@Composable {
        Text(
            "正在读取…",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    })
    val lambda_1108035530 = (@Composable {
        Text(
            "此设备不支持该来源",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    })
}
