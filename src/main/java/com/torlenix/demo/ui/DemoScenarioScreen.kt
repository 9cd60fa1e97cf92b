/*
 * Renders a Compose demo screen where the user picks a render mode and a scenario, watches an
 * optional content panel and reads a debug log. DemoScenarioScreen chooses one of four layouts
 * from the presentation mode, whether a content panel was passed, and the aspect ratio of the
 * space left for content. It places ScenarioControls (mode tabs, a two-column scenario grid and a
 * progress bar), the caller's extra content, the panel and LogPanel into that layout. Selections,
 * the loading flag and the log text all come from the caller, and user actions go back out through
 * callbacks. The only state kept here is whether the log bottom sheet is open.
 */
package com.torlenix.demo.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The layout is picked on every composition. Content-first mode applies only when contentPanel is
 * non-null: it shows the controls and the panel, and moves the log into a bottom sheet opened from
 * the top bar. Otherwise landscape puts the controls beside LogPanel, and portrait stacks the
 * controls, the panel and the log. Example: CONTENT_FIRST with a null contentPanel falls back to
 * the balanced layouts, so the log button is hidden and the log stays inline.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun DemoScenarioScreen(
    title: String,
    onBack: () -> Unit,
    renderChoices: List<DemoChoice>,
    selectedRenderChoiceId: String,
    onRenderChoiceSelected: (String) -> Unit,
    scenarios: List<DemoScenario>,
    selectedScenarioId: String,
    onScenarioSelected: (DemoScenario) -> Unit,
    loading: Boolean,
    log: String,
    logTag: String = "demo_log",
    onClearLog: () -> Unit,
    onOrientationClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    extraContent: (@Composable () -> Unit)? = null,
    contentPanel: (@Composable (Modifier) -> Unit)? = null,
    presentation: DemoScreenPresentation = DemoScreenPresentation.BALANCED,
) {
    // Keyed on title, so a screen with a different title starts with the sheet closed.
    // rememberSaveable keeps the open flag across configuration changes such as rotation.
    val showLogSheet = rememberSaveable(title) { mutableStateOf(false) }
    // Requiring contentPanel keeps the content-first branches from showing only controls while the
    // log sits hidden behind a button.
    val useContentFirstLayout =
        presentation == DemoScreenPresentation.CONTENT_FIRST && contentPanel != null

    // testTagsAsResourceId on the root exposes every testTag below it as a resource id. This lets
    // UI automation outside Compose tests find navigate_up, the log tags and the scenario ids. The
    // top bar takes the horizontal and top safe-drawing insets, and the body receives the rest as
    // contentPadding.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(
                        modifier = Modifier.testTag("navigate_up"),
                        onClick = onBack,
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "返回",
                        )
                    }
                },
                actions = {
                    if (useContentFirstLayout) {
                        // This button exists only in content-first mode, because every other
                        // layout shows LogPanel inline. It reuses logTag, which the inline log
                        // surface uses in the other modes, so one tag reaches whichever log entry
                        // point is present.
                        TextButton(
                            modifier = Modifier.testTag(logTag),
                            onClick = { showLogSheet.value = true },
                        ) {
                            Text("日志")
                        }
                    }
                    onOrientationClick?.let { DemoOrientationAction(it) }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    scrolledContainerColor = MaterialTheme.colorScheme.surface,
                ),
                windowInsets = WindowInsets.safeDrawing
                    .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.safeDrawing,
    ) { contentPadding ->
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .consumeWindowInsets(contentPadding),
        ) {
            // BoxWithConstraints measures maxWidth and maxHeight after the scaffold padding, so
            // orientation is judged from the space actually left for content. consumeWindowInsets
            // stops children from applying the safe-drawing insets a second time.
            if (useContentFirstLayout) {
                // Width must strictly exceed height. A square area counts as portrait here and in
                // the balanced branch below.
                val isLandscape = maxWidth > maxHeight
                if (isLandscape) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    ) {
                        // The row takes all height left in the column. The controls column has
                        // weight 0.44 and the panel weight 1, so the controls get 0.44 / 1.44,
                        // about 31% of the width before padding.
                        Row(modifier = Modifier.weight(1f)) {
                            // The controls scroll on their own, because compact tabs plus many
                            // scenario rows can be taller than a landscape screen.
                            Column(
                                modifier = Modifier
                                    .weight(0.44f)
                                    .fillMaxHeight()
                                    .padding(end = 8.dp)
                                    .verticalScroll(rememberScrollState()),
                            ) {
                                ScenarioControls(
                                    renderChoices = renderChoices,
                                    selectedRenderChoiceId = selectedRenderChoiceId,
                                    onRenderChoiceSelected = onRenderChoiceSelected,
                                    scenarios = scenarios,
                                    selectedScenarioId = selectedScenarioId,
                                    loading = loading,
                                    onScenarioSelected = onScenarioSelected,
                                    compact = true,
                                )
                                // The spacer is added only together with extraContent, so no empty
                                // gap appears when it is absent.
                                extraContent?.let {
                                    Spacer(modifier = Modifier.height(10.dp))
                                    it()
                                }
                            }
                            // useContentFirstLayout already guarantees a non-null panel here; the
                            // ?. only satisfies the nullable type.
                            contentPanel?.invoke(
                                Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .padding(start = 8.dp),
                            )
                        }
                    }
                } else {
                    // In portrait content-first, the controls and extra content take their natural
                    // height without scrolling. The panel's weight(1f) then gives it whatever
                    // height is left below them.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 12.dp, vertical = 12.dp),
                    ) {
                        ScenarioControls(
                            renderChoices = renderChoices,
                            selectedRenderChoiceId = selectedRenderChoiceId,
                            onRenderChoiceSelected = onRenderChoiceSelected,
                            scenarios = scenarios,
                            selectedScenarioId = selectedScenarioId,
                            loading = loading,
                            onScenarioSelected = onScenarioSelected,
                            compact = true,
                        )
                        extraContent?.let {
                            Spacer(modifier = Modifier.height(10.dp))
                            it()
                        }
                        contentPanel?.invoke(
                            Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .padding(top = 10.dp),
                        )
                    }
                }
            } else if (maxWidth > maxHeight) {
                // The left column scrolls only when there is no panel. A scrolling column measures
                // with unbounded height, which weighted children cannot share out, so with a panel
                // the column stays fixed and the panel's weight fills the rest.
                val controlScrollModifier = if (contentPanel == null) {
                    Modifier.verticalScroll(rememberScrollState())
                } else {
                    Modifier
                }
                // The controls column and LogPanel both have weight 1, so each gets half the width
                // minus its 10 dp inner padding.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .padding(end = 10.dp)
                            .then(controlScrollModifier),
                    ) {
                        ScenarioControls(
                            renderChoices = renderChoices,
                            selectedRenderChoiceId = selectedRenderChoiceId,
                            onRenderChoiceSelected = onRenderChoiceSelected,
                            scenarios = scenarios,
                            selectedScenarioId = selectedScenarioId,
                            loading = loading,
                            onScenarioSelected = onScenarioSelected,
                            compact = false,
                        )
                        extraContent?.let {
                            Spacer(modifier = Modifier.height(16.dp))
                            it()
                        }
                        contentPanel?.invoke(
                            Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .padding(top = 12.dp),
                        )
                    }
                    LogPanel(
                        log = log,
                        tag = logTag,
                        onClear = onClearLog,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .padding(start = 10.dp),
                    )
                }
            } else {
                // Portrait balanced layout: with a panel, the leftover height is split 1.35 :
                // 0.85, about 61% to the panel and 39% to the log. Without a panel the log's
                // weight becomes 1 and it takes all the leftover height.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                ) {
                    ScenarioControls(
                        renderChoices = renderChoices,
                        selectedRenderChoiceId = selectedRenderChoiceId,
                        onRenderChoiceSelected = onRenderChoiceSelected,
                        scenarios = scenarios,
                        selectedScenarioId = selectedScenarioId,
                        loading = loading,
                        onScenarioSelected = onScenarioSelected,
                        compact = false,
                    )
                    extraContent?.let {
                        Spacer(modifier = Modifier.height(16.dp))
                        it()
                    }
                    contentPanel?.invoke(
                        Modifier
                            .weight(1.35f)
                            .fillMaxWidth()
                            .padding(top = 12.dp),
                    )
                    LogPanel(
                        log = log,
                        tag = logTag,
                        onClear = onClearLog,
                        modifier = Modifier
                            .weight(if (contentPanel == null) 1f else 0.85f)
                            .padding(top = 12.dp),
                    )
                }
            }
        }
    }

    // The flag only becomes true through the content-first log button. Dismissing the sheet clears
    // the flag, which removes the sheet from composition.
    if (showLogSheet.value) {
        // skipPartiallyExpanded opens the sheet straight to full expansion instead of stopping at
        // a half-height state.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { showLogSheet.value = false },
            sheetState = sheetState,
        ) {
            // The fixed 420 dp height bounds LogPanel, whose text area uses weight(1f). The _sheet
            // suffix keeps this tag distinct from the top-bar button, which holds logTag while the
            // sheet is shown.
            LogPanel(
                log = log,
                tag = "${logTag}_sheet",
                onClear = onClearLog,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(420.dp)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }
    }
}

/**
 * Emits the tabs, the grid and the progress bar directly into the caller's column with no wrapper,
 * so they stack by the parent's arrangement. compact shrinks spacing and heights for the
 * content-first layouts.
 */
@Composable
private fun ScenarioControls(
    renderChoices: List<DemoChoice>,
    selectedRenderChoiceId: String,
    onRenderChoiceSelected: (String) -> Unit,
    scenarios: List<DemoScenario>,
    selectedScenarioId: String,
    onScenarioSelected: (DemoScenario) -> Unit,
    loading: Boolean,
    compact: Boolean,
) {
    // The tabs appear only with two or more choices. With zero or one choice no selector is drawn,
    // and the render mode cannot be changed from this screen.
    if (renderChoices.size > 1) {
        RenderModeTabs(
            choices = renderChoices,
            selectedId = selectedRenderChoiceId,
            onSelected = onRenderChoiceSelected,
            compact = compact,
        )
        Spacer(modifier = Modifier.height(if (compact) 10.dp else 14.dp))
    }

    ScenarioList(
        scenarios = scenarios,
        selectedScenarioId = selectedScenarioId,
        loading = loading,
        onScenarioSelected = onScenarioSelected,
        compact = compact,
    )

    // The bar shows while any load runs, below the grid. Its fixed tag lets tests wait for loading
    // to finish.
    if (loading) {
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = if (compact) 8.dp else 12.dp)
                .testTag("scenario_loading"),
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RenderModeTabs(
    choices: List<DemoChoice>,
    selectedId: String,
    onSelected: (String) -> Unit,
    compact: Boolean,
) {
    // If selectedId matches no choice, indexOfFirst returns -1 and coerceAtLeast moves the
    // indicator to tab 0. That tab's own selected flag still compares ids. Example: ids [a, b]
    // with selected x gives index 0, but neither tab is selected or bold.
    val selectedIndex = choices.indexOfFirst { it.id == selectedId }.coerceAtLeast(0)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        // divider = {} removes the default underline; the surrounding Surface draws the border
        // instead.
        PrimaryTabRow(
            selectedTabIndex = selectedIndex,
            containerColor = MaterialTheme.colorScheme.surfaceContainerLowest,
            contentColor = MaterialTheme.colorScheme.primary,
            divider = {},
        ) {
            choices.forEach { choice ->
                val selected = selectedId == choice.id
                // A disabled choice is still shown but ignores clicks. Its test tag is the raw
                // choice id, which shares one tag space with the scenario ids and the other tags
                // under the root.
                Tab(
                    selected = selected,
                    onClick = { onSelected(choice.id) },
                    enabled = choice.enabled,
                    modifier = Modifier
                        .height(if (compact) 44.dp else 48.dp)
                        .testTag(choice.id),
                    text = {
                        Text(
                            text = choice.label,
                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    },
                )
            }
        }
    }
}

@Composable
private fun ScenarioList(
    scenarios: List<DemoScenario>,
    selectedScenarioId: String,
    loading: Boolean,
    onScenarioSelected: (DemoScenario) -> Unit,
    compact: Boolean,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // chunked(2) builds rows of two, so an odd count leaves one card in the last row. Example:
        // five scenarios give rows of 2, 2 and 1.
        scenarios.chunked(2).forEach { rowScenarios ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A card is active only when it is the selected scenario and a load is running.
                // Being active drives the primary-colored border and the spinner.
                rowScenarios.forEach { scenario ->
                    val isActive = loading && selectedScenarioId == scenario.id
                    // Each card has weight(1f), so the two cards in a row share its width equally
                    // after the 8 dp gap.
                    val cardModifier = Modifier
                        .weight(1f)
                        .height(if (compact) 58.dp else 72.dp)
                        .testTag(scenario.id)
                        .semantics(mergeDescendants = false) {
                            // An enabled card reads its label, its placement id and the action it
                            // triggers. A disabled card reads its label plus a not-configured
                            // note. mergeDescendants = false leaves the child texts as separate
                            // semantics nodes.
                            contentDescription = if (scenario.enabled) {
                                "${scenario.label}，广告位 ${scenario.placementId}，加载并展示"
                            } else {
                                "${scenario.label}，未配置"
                            }
                        }
                    // Clicks need both scenario.enabled and no load in progress. Every card
                    // therefore stays locked while any scenario is loading, not just the active
                    // one.
                    Card(
                        modifier = cardModifier,
                        onClick = { onScenarioSelected(scenario) },
                        enabled = scenario.enabled && !loading,
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.surfaceContainerLowest,
                            disabledContainerColor = MaterialTheme.colorScheme.surfaceContainerLow,
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
                        border = BorderStroke(
                            width = 1.dp,
                            color = if (isActive) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.outlineVariant
                            },
                        ),
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    horizontal = 12.dp,
                                    vertical = if (compact) 5.dp else 8.dp,
                                ),
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = scenario.label,
                                    modifier = Modifier.weight(1f),
                                    style = MaterialTheme.typography.titleSmall,
                                    fontWeight = FontWeight.SemiBold,
                                )
                                // The circular badge takes primary colors for enabled scenarios
                                // and muted colors for disabled ones.
                                Surface(
                                    modifier = Modifier.size(if (compact) 28.dp else 30.dp),
                                    shape = CircleShape,
                                    color = if (scenario.enabled) {
                                        MaterialTheme.colorScheme.primaryContainer
                                    } else {
                                        MaterialTheme.colorScheme.surfaceContainerHigh
                                    },
                                    contentColor = if (scenario.enabled) {
                                        MaterialTheme.colorScheme.primary
                                    } else {
                                        MaterialTheme.colorScheme.outline
                                    },
                                ) {
                                    // Only the active card swaps its play icon for a spinner, so
                                    // the user can tell which scenario is loading.
                                    if (isActive) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.padding(7.dp),
                                            strokeWidth = 2.dp,
                                        )
                                    } else {
                                        Icon(
                                            imageVector = Icons.Default.PlayArrow,
                                            contentDescription = null,
                                            modifier = Modifier.padding(5.dp),
                                        )
                                    }
                                }
                            }
                            // The text depends on whether placementId is blank, not on
                            // scenario.enabled. The monospace font keeps ids of equal length
                            // aligned.
                            Text(
                                text = if (scenario.placementId.isBlank()) {
                                    "未配置广告位"
                                } else {
                                    "广告位  ${scenario.placementId}"
                                },
                                modifier = Modifier.padding(top = if (compact) 0.dp else 2.dp),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontFamily = FontFamily.Monospace,
                            )
                        }
                    }
                }
                // The spacer fills the empty second slot with the same weight, so a lone last card
                // stays half width. Example: with three scenarios, the last row is one card plus
                // this spacer, each with weight 1.
                if (rowScenarios.size == 1) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Shows a title with an optional detail line. A detail that is empty or only whitespace is left
 * out entirely, along with its top padding.
 */
@Composable
fun DemoStatusCard(
    title: String,
    detail: String,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLow,
        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSurface,
            )
            if (detail.isNotBlank()) {
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = detail,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Wraps the caller's content in a rounded, bordered surface tagged with tag. Size comes from the
 * outer modifier, for example the one DemoScenarioScreen passes to contentPanel. The content
 * receives a modifier that fills the surface inset by 8 dp, and it fills only if it applies that
 * modifier.
 */
@Composable
fun DemoAdContentPanel(
    modifier: Modifier = Modifier,
    tag: String = "ad_content",
    content: @Composable (Modifier) -> Unit,
) {
    Surface(
        modifier = modifier.testTag(tag),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLow,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        content(
            Modifier
                .fillMaxSize()
                .padding(8.dp),
        )
    }
}

/**
 * Shows a header with a title and a clear button, a divider, and a scrolling, selectable monospace
 * log. The text surface uses weight(1f) to take the remaining height, so the caller's modifier
 * must give a bounded height. Every caller in this screen does this, through weight or a fixed
 * height.
 */
@Composable
fun LogPanel(
    log: String,
    tag: String = "demo_log",
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SectionTitle(text = "调试日志", modifier = Modifier.weight(1f))
            // The clear button's tag is fixed rather than built from tag. Within
            // DemoScenarioScreen only one LogPanel is composed at a time, because the inline and
            // sheet panels belong to different modes.
            TextButton(
                modifier = Modifier.testTag("clear_log_btn"),
                onClick = onClear,
            ) {
                Text("清空")
            }
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        // The scroll state is remembered here, so the position survives log updates. Nothing
        // scrolls it toward new lines as the log grows.
        val scrollState = rememberScrollState()
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(top = 8.dp)
                .testTag(tag),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surfaceContainerLow,
            contentColor = MaterialTheme.colorScheme.onSurface,
        ) {
            // SelectionContainer lets the user select and copy log text.
            SelectionContainer {
                // A blank log, whether empty or only whitespace, shows a waiting placeholder
                // instead of an empty box.
                Text(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .padding(16.dp),
                    fontFamily = FontFamily.Monospace,
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    text = log.ifBlank { "等待操作…" },
                )
            }
        }
    }
}

/**
 * Gives section headings the same title style and color as the scenario cards' labels.
 */
@Composable
private fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = text,
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.onSurface,
    )
}
