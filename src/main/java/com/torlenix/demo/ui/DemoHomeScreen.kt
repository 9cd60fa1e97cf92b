/*
 * Builds the demo app's home screen in Compose. The screen has a header with a title, a version
 * badge and optional actions, a card that shows initialization status and triggers initialization,
 * and a numbered list of destinations. DemoHomeScreen holds no state of its own: it draws the
 * DemoInitState and message it is given and reports taps through callbacks. The caller must
 * therefore pass new values after onInitialize for the card to change. The same pieces are
 * arranged as two weighted columns or as one column, depending on the box's shape. DemoActionCard
 * is public and not used by the screen; it shares the cards' shape and border styling.
 */
package com.torlenix.demo.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * A null callback never hides the title or the version badge, which only lose their long-press or
 * click handling. A null onOrientationAction or onPrivacySettings removes that button entirely. A
 * null extraHeader or extraContent skips the slot together with the Spacer placed before it.
 */
@Composable
fun DemoHomeScreen(
    productLabel: String,
    version: String,
    initState: DemoInitState,
    initMessage: String,
    onInitialize: () -> Unit,
    destinations: List<DemoDestination>,
    onDestinationSelected: (DemoDestination) -> Unit,
    onTitleLongClick: (() -> Unit)? = null,
    onOrientationAction: (() -> Unit)? = null,
    onVersionClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    extraHeader: @Composable (() -> Unit)? = null,
    extraContent: @Composable (() -> Unit)? = null,
    onPrivacySettings: (() -> Unit)? = null,
) {
    // With testTagsAsResourceId set on this root, every testTag below ("init", "init_status_text",
    // "sdk_version", destination ids and others) becomes visible to UI automation as a resource
    // id.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.safeDrawing,
    ) { contentPadding ->
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .consumeWindowInsets(contentPadding),
        ) {
            // Two columns side by side when wider than tall, otherwise a single scrolling column
            val isHorizontal = maxWidth > maxHeight
            // The comparison is strict, so an 800x400 dp box gets two columns, while a square box
            // falls through to the single column.
            if (isHorizontal) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 24.dp, vertical = 18.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                ) {
                    // The weights split the width left after padding and spacing in a 0.9 to 1.1
                    // ratio. For a box 800 dp wide: 800 - 48 padding - 24 spacing = 728 dp, giving
                    // about 327.6 dp on the left and 400.4 dp on the right. Each column scrolls on
                    // its own with its own remembered scroll state.
                    Column(
                        modifier = Modifier
                            .weight(0.9f)
                            .verticalScroll(rememberScrollState()),
                    ) {
                        HomeHeader(productLabel, version, onTitleLongClick, onVersionClick, onOrientationAction, onPrivacySettings)
                        if (extraHeader != null) {
                            Spacer(Modifier.height(16.dp))
                            extraHeader()
                        }
                        // The gaps here (20 dp) differ from the single-column layout (24 dp and 28
                        // dp), so spacing changes must be made in both branches.
                        Spacer(Modifier.height(20.dp))
                        InitCard(initState = initState, initMessage = initMessage, onInitialize = onInitialize)
                    }
                    Column(
                        modifier = Modifier
                            .weight(1.1f)
                            .verticalScroll(rememberScrollState()),
                    ) {
                        // The section title literal is repeated in the single-column branch, so
                        // editing it here alone changes only the landscape layout.
                        DemoDestinationSection(title = "广告类型", destinations = destinations, onDestinationSelected = onDestinationSelected)
                        if (extraContent != null) {
                            Spacer(Modifier.height(16.dp))
                            extraContent()
                        }
                    }
                }
            } else {
                // verticalScroll comes before padding, so the padding sits inside the scrolled
                // content and scrolls away with it rather than staying fixed at the edges.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = 28.dp),
                ) {
                    HomeHeader(productLabel, version, onTitleLongClick, onVersionClick, onOrientationAction, onPrivacySettings)
                    if (extraHeader != null) {
                        Spacer(Modifier.height(16.dp))
                        extraHeader()
                    }
                    Spacer(Modifier.height(24.dp))
                    InitCard(initState = initState, initMessage = initMessage, onInitialize = onInitialize)
                    Spacer(Modifier.height(28.dp))
                    DemoDestinationSection(title = "广告类型", destinations = destinations, onDestinationSelected = onDestinationSelected)
                    if (extraContent != null) {
                        Spacer(Modifier.height(16.dp))
                        extraContent()
                    }
                }
            }
        }
    }
}

/**
 * Emits two Rows with no wrapping container, so it depends on the caller's Column to stack them;
 * placed in a Row they would sit side by side.
 */
@Composable
private fun HomeHeader(productLabel: String, version: String, onTitleLongClick: (() -> Unit)?, onVersionClick: (() -> Unit)?, onOrientationAction: (() -> Unit)?, onPrivacySettings: (() -> Unit)?) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The title is a fixed literal, not productLabel. weight(1f) lets it take the leftover
        // width, which pushes the optional action buttons to the row's end; long text is cut to
        // one ellipsized line. pointerInput is keyed on the callback, so the gesture detector
        // restarts when a new lambda instance is passed.
        Text(
            text = "Dirichlet",
            modifier = Modifier
                .weight(1f)
                .then(if (onTitleLongClick != null) Modifier.pointerInput(onTitleLongClick) { detectTapGestures(onLongPress = { onTitleLongClick() }) } else Modifier),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.displaySmall,
        )
        if (onOrientationAction != null) {
            DemoOrientationAction(onClick = onOrientationAction)
        }
        if (onPrivacySettings != null) {
            // The button shows only an icon, so its contentDescription is the sole text that
            // accessibility services receive for it.
            TextButton(
                onClick = onPrivacySettings,
                modifier = Modifier.testTag("home_privacy_settings_btn"),
                content = {
                    Icon(imageVector = Icons.Default.Check,
                         contentDescription = "隐私偏好",
                         modifier = Modifier.size(20.dp),
                         tint = MaterialTheme.colorScheme.primary)
                },
            )
        }
    }
    Row(modifier = Modifier.padding(top = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        // The badge is drawn even without onVersionClick; only the clickable modifier is
        // conditional.
        Surface(
            modifier = Modifier
                .then(if (onVersionClick != null) Modifier.clickable(onClick = onVersionClick) else Modifier)
                .testTag("sdk_version"),
            shape = RoundedCornerShape(10.dp),
            color = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.primary,
        ) {
            Text(
                text = version,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        Text(
            text = productLabel,
            modifier = Modifier.padding(start = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * Everything shown is derived from initState. NOT_INITIALIZED shows a play icon and an enabled
 * button. INITIALIZING shows a spinner and a disabled button. READY shows a check and a disabled
 * button. FAILED shows a refresh icon, error colors and an enabled button with the retry label.
 */
@Composable
private fun InitCard(initState: DemoInitState, initMessage: String, onInitialize: () -> Unit) {
    val isReady = initState == DemoInitState.READY
    val isInitializing = initState == DemoInitState.INITIALIZING
    // This when has no else branch, so it must list every DemoInitState value; adding a value
    // requires a branch here.
    val statusText = when (initState) {
        DemoInitState.NOT_INITIALIZED -> "未初始化"
        DemoInitState.INITIALIZING -> "初始化中…"
        DemoInitState.READY -> "已初始化"
        // On failure, initMessage itself becomes the status line, with the fixed literal used only
        // when the message is blank.
        DemoInitState.FAILED -> initMessage.ifBlank { "初始化失败" }
    }
    // The button is enabled only in NOT_INITIALIZED and FAILED, so onInitialize cannot fire again
    // while a run is in progress or after success.
    val canInitialize = !isReady && !isInitializing

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The circle uses primaryContainer when ready and errorContainer when failed; every
            // other state uses surfaceContainerHigh.
            Surface(modifier = Modifier.size(32.dp), shape = CircleShape, color = if (isReady) MaterialTheme.colorScheme.primaryContainer else if (initState == DemoInitState.FAILED) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.surfaceContainerHigh) {
                if (isReady) Icon(imageVector = Icons.Default.Check, contentDescription = null, modifier = Modifier.padding(7.dp), tint = MaterialTheme.colorScheme.primary)
                else if (isInitializing) CircularProgressIndicator(modifier = Modifier.padding(7.dp), strokeWidth = 2.dp)
                else if (initState == DemoInitState.FAILED) Icon(imageVector = Icons.Default.Refresh, contentDescription = null, modifier = Modifier.padding(7.dp), tint = MaterialTheme.colorScheme.error)
                else Icon(imageVector = Icons.Default.PlayArrow, contentDescription = null, modifier = Modifier.padding(7.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(statusText, modifier = Modifier.testTag("init_status_text"), color = if (initState == DemoInitState.FAILED) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall)
                // This stops the message from appearing twice on failure, since the status line
                // already shows it. For example, READY with message "x" shows both lines, while
                // FAILED with "x" shows only "x" in error color.
                if (initMessage.isNotBlank() && initState != DemoInitState.FAILED) Text(initMessage, modifier = Modifier.padding(top = 2.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            // The button keeps onInitialize as its handler in every state; only enabled and the
            // label change.
            Button(onClick = onInitialize, modifier = Modifier.testTag("init"), enabled = canInitialize) { Text(if (initState == DemoInitState.FAILED) "重试" else "初始化") }
        }
    }
}

/**
 * Rows are numbered by list position (index + 1), not by any destination field. Each row's testTag
 * is destination.id, so duplicate ids give rows tags that tests cannot tell apart. An empty list
 * draws the title over an empty bordered card.
 */
@Composable
fun DemoDestinationSection(
    title: String,
    destinations: List<DemoDestination>,
    onDestinationSelected: (DemoDestination) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 10.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge,
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
        ) {
            // The Card content is a column scope, so each forEachIndexed pass stacks one row and,
            // when needed, one divider beneath the previous ones.
            destinations.forEachIndexed { index, destination ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onDestinationSelected(destination) }
                        .testTag(destination.id)
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Surface(
                        modifier = Modifier.size(38.dp),
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.primaryContainer,
                        contentColor = MaterialTheme.colorScheme.primary,
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Text(
                                text = (index + 1).toString(),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleSmall,
                            )
                        }
                    }
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 14.dp),
                    ) {
                        Text(
                            text = destination.title,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // A blank description leaves only the title, and the row shrinks to fit.
                        if (destination.description.isNotBlank()) {
                            Text(
                                text = destination.description,
                                modifier = Modifier.padding(top = 2.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.outline,
                    )
                }
                // Dividers go only between rows; with three destinations they follow indexes 0 and
                // 1. The 68 dp start inset is 16 dp of row padding + 38 dp of badge + 14 dp of
                // text padding, which lines the divider up with the title text.
                if (index != destinations.lastIndex) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 68.dp),
                        color = MaterialTheme.colorScheme.outlineVariant,
                    )
                }
            }
        }
    }
}

/**
 * Every card built without a tag argument shares the same default test tag, so screens showing
 * several cards need distinct tags for tests to target each one.
 */
@Composable
fun DemoActionCard(
    title: String,
    detail: String,
    actionLabel: String,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    tag: String = "demo_action_card",
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .testTag(tag),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
                // A blank detail shows only the title, and the Button stays centered vertically
                // against it.
                if (detail.isNotBlank()) {
                    Text(
                        text = detail,
                        modifier = Modifier.padding(top = 3.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            Button(onClick = onAction) {
                Text(actionLabel)
            }
        }
    }
}
