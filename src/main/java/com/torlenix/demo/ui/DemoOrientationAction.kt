/*
 * Draws a text button whose label depends on the current configuration's orientation and passes
 * the click to onClick unchanged. Reading LocalConfiguration makes the label recompose when the
 * device rotates.
 */
package com.torlenix.demo.ui

import android.content.res.Configuration
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

@Composable
fun DemoOrientationAction(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every orientation other than landscape, including undefined, falls to the second label.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    val label = if (isLandscape) "竖屏" else "横屏"
    TextButton(
        onClick = onClick,
        modifier = modifier
            .testTag("switch_orientation_btn")
            .semantics(mergeDescendants = false) {
                // The description is built from the same label, so it changes together with the
                // visible text after a rotation.
                contentDescription = "切换到$label"
            },
    ) {
        Text(label)
    }
}
