/*
 * Shows a modal bottom sheet with two OAID readings, one from DemoOaidResolver.getOfficial and one
 * from getAndroidCn. Each row starts as Loading and becomes Ready or Unavailable when its callback
 * answers. Both lookups start together when the sheet enters composition and do not depend on each
 * other, so either row can finish first. A Ready row shows the value in monospace next to a copy
 * button, and closing is left to the caller through onDismiss.
 */
package com.torlenix.demo.oaid

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

val DemoBlue = Color(0xFF3582D9)

@Composable
fun DemoOaidDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    // These states are only remembered, so a sheet that leaves composition and comes back starts
    // both rows at Loading and runs the lookups again.
    var official by remember { mutableStateOf<OaidFieldState>(OaidFieldState.Loading) }
    var androidCn by remember { mutableStateOf<OaidFieldState>(OaidFieldState.Loading) }
    // Each source answers once, possibly off the main thread; a null answer means no value.
    LaunchedEffect(Unit) {
        // The Unit key runs this effect once per entry into composition, so recompositions caused
        // by these state writes start no new lookups; a non-null string becomes Ready holding that
        // string.
        DemoOaidResolver.getOfficial(context) { value ->
            official = value?.let { OaidFieldState.Ready(it) } ?: OaidFieldState.Unavailable
        }
        DemoOaidResolver.getAndroidCn(context) { value ->
            androidCn = value?.let { OaidFieldState.Ready(it) } ?: OaidFieldState.Unavailable
        }
    }

    // skipPartiallyExpanded opens the sheet straight to full height; a swipe down or a scrim tap
    // is reported through onDismiss, and the sheet stays up while the caller keeps it composed.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        dragHandle = ComposableSingletonsDemoOaid.dragHandle,
    ) {
        // testTagsAsResourceId exposes this tag and the row tags below as resource ids, so UI
        // Automator can find oaid_sheet, oaid_official_value and the like.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 16.dp)
                .testTag("oaid_sheet")
                .semantics { testTagsAsResourceId = true },
        ) {
            Text(
                text = "OAID",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
            OaidRow(label = "官方 SDK", state = official, tag = "oaid_official")
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            OaidRow(label = "AndroidCn", state = androidCn, tag = "oaid_android_cn")
            TextButton(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.End)
                    .testTag("oaid_close"),
                content = ComposableSingletonsDemoOaid.closeLabel,
            )
        }
    }
}

@Composable
private fun OaidRow(label: String, state: OaidFieldState, tag: String) {
    val clipboard = LocalClipboardManager.current
    // tag names the row and prefixes its children's tags: for oaid_official the value is
    // oaid_official_value and the button oaid_official_copy.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
            .testTag(tag),
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall,
        )
        // Loading and Unavailable are matched by equality; the is check smart-casts state so
        // state.value reads the resolved id.
        when (state) {
            OaidFieldState.Loading -> ComposableSingletonsDemoOaid.loadingText()
            OaidFieldState.Unavailable -> ComposableSingletonsDemoOaid.unavailableText()
            is OaidFieldState.Ready -> Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the value the width the copy button leaves, so a long id wraps
                // instead of pushing the button off the row.
                Text(
                    text = state.value,
                    modifier = Modifier
                        .weight(1f)
                        .testTag("${tag}_value"),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodyMedium,
                )
                TextButton(
                    onClick = { clipboard.setText(AnnotatedString(state.value)) },
                    modifier = Modifier.testTag("${tag}_copy"),
                    content = ComposableSingletonsDemoOaid.copyLabel,
                )
            }
        }
    }
}
