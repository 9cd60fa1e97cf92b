/*
 * Hosts the feed ad demo screen, switching between native and express rendering and between
 * portrait and landscape scenarios. It observes the model's loading flag, log text and four feed
 * ids, and offers a render mode only when at least one of its two ids is nonblank. Picking a
 * scenario clears the shown ads, stores a pending request and asks the activity to rotate. An
 * effect keyed on orientation and that request loads the ads once the configuration matches. A
 * RecyclerView created through AndroidView is attached to the controller on creation and on every
 * update, and detached on release.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlenix.demo.ui.DemoAdContentPanel
import com.torlenix.demo.ui.DemoChoice
import com.torlenix.demo.ui.DemoScenario
import com.torlenix.demo.ui.DemoScenarioScreen
import com.torlenix.demo.ui.DemoScreenPresentation
import com.torlenix.mediation.demo.R
import com.torlenix.mediation.demo.model.FeedViewModel

@Composable
fun FeedDemoScreen(
    activity: Activity,
    model: FeedViewModel,
    onBack: () -> Unit,
    onToggleOrientation: () -> Unit,
) {
    // A new controller is built whenever activity or model changes; the DisposableEffect keyed on
    // it disposes the previous one.
    val controller = remember(activity, model) { FeedScreenController(activity, model) }
    DisposableEffect(controller) {
        onDispose(controller::dispose)
    }

    val isLoading by model.isLoading.observeAsState(false)
    val log by model.log.observeAsState("")
    val portraitNativeFeedId by model.portraitNativeFeedId.observeAsState("")
    val landscapeNativeFeedId by model.landscapeNativeFeedId.observeAsState("")
    val portraitExpressFeedId by model.portraitExpressFeedId.observeAsState("")
    val landscapeExpressFeedId by model.landscapeExpressFeedId.observeAsState("")

    // A mode counts as enabled if either orientation has an id: for example a blank portrait id
    // and landscape id "x" still enable native.
    val nativeEnabled =
        portraitNativeFeedId.isNotBlank() || landscapeNativeFeedId.isNotBlank()
    val expressEnabled =
        portraitExpressFeedId.isNotBlank() || landscapeExpressFeedId.isNotBlank()

    val choices =
        listOf(
            DemoChoice(
                id = FeedRenderMode.NATIVE.id,
                label = FeedRenderMode.NATIVE.label,
                enabled = nativeEnabled,
            ),
            DemoChoice(
                id = FeedRenderMode.EXPRESS.id,
                label = FeedRenderMode.EXPRESS.label,
                enabled = expressEnabled,
            ),
        )

    val enabledChoices = choices.filter(DemoChoice::enabled)
    // The initial choice is express only when native is disabled and express is enabled; otherwise
    // it is native, even when both are disabled.
    var choiceId by rememberSaveable {
        mutableStateOf(
            when {
                !nativeEnabled && expressEnabled -> FeedRenderMode.EXPRESS.id
                else -> FeedRenderMode.NATIVE.id
            }
        )
    }
    // Saved state holds the selection across configuration changes, which the orientation requests
    // below trigger.
    var scenarioId by rememberSaveable { mutableStateOf("feed_portrait") }
    var pendingRequest by remember { mutableStateOf<PendingFeedRequest?>(null) }

    // A stored choice that is no longer enabled falls back to the first enabled choice, or to
    // native when none is enabled.
    val resolvedChoiceId = if (enabledChoices.any { it.id == choiceId }) {
        choiceId
    } else {
        enabledChoices.firstOrNull()?.id ?: FeedRenderMode.NATIVE.id
    }
    val selectedMode = FeedRenderMode.fromId(resolvedChoiceId)

    // Both modes use the same scenario ids, so scenarioId stays meaningful after a mode switch;
    // the third value is the feed id and may be blank.
    val scenarios =
        when (selectedMode) {
            FeedRenderMode.NATIVE ->
                listOf(
                    DemoScenario("feed_portrait", "竖屏", portraitNativeFeedId),
                    DemoScenario("feed_landscape", "横屏", landscapeNativeFeedId),
                )
            FeedRenderMode.EXPRESS ->
                listOf(
                    DemoScenario("feed_portrait", "竖屏", portraitExpressFeedId),
                    DemoScenario("feed_landscape", "横屏", landscapeExpressFeedId),
                )
        }

    val currentOrientation = LocalConfiguration.current.orientation
    // A pending request is only loaded once the screen has reached the requested orientation.
    LaunchedEffect(currentOrientation, pendingRequest) {
        // With no request waiting, a rotation or recomposition loads nothing.
        val request = pendingRequest ?: return@LaunchedEffect
        val targetOrientation =
            if (request.portrait) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        if (currentOrientation == targetOrientation) {
            // The request is cleared before loading, so the effect that restarts on this change
            // finds null and does not load the same ads again.
            pendingRequest = null
            controller.loadAndShow(request.renderMode, request.scenario)
        }
    }

    // Changing the render mode drops any pending request, clears ads and log, and resets to the
    // portrait scenario without loading. Only choosing a scenario queues a load. The orientation
    // button also drops the pending request, so a later rotation does not trigger a stale load.
    DemoScenarioScreen(
        title = "信息流广告",
        onBack = onBack,
        renderChoices = enabledChoices,
        selectedRenderChoiceId = resolvedChoiceId,
        onRenderChoiceSelected = { value ->
            pendingRequest = null
            controller.clearAds()
            controller.clearLog()
            choiceId = value
            scenarioId = "feed_portrait"
        },
        scenarios = scenarios,
        selectedScenarioId = scenarioId,
        onScenarioSelected = { scenario ->
            scenarioId = scenario.id
            controller.clearAds()
            val portrait = scenario.id == "feed_portrait"
            pendingRequest = PendingFeedRequest(
                renderMode = selectedMode,
                scenario = scenario,
                portrait = portrait,
            )
            activity.requestedOrientation =
                if (portrait) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
        },
        loading = isLoading,
        log = log,
        logTag = "feed_log",
        onClearLog = controller::clearLog,
        onOrientationClick = {
            pendingRequest = null
            onToggleOrientation()
        },
        contentPanel = { modifier ->
            DemoAdContentPanel(
                modifier = modifier,
                tag = "feed_content",
            ) { contentModifier ->
                AndroidView(
                    modifier = contentModifier,
                    factory = { context ->
                        RecyclerView(context).apply {
                            id = R.id.feed_container
                            layoutManager = LinearLayoutManager(context)
                            // Turning clipping off lets list items draw into the container's
                            // padding.
                            clipToPadding = false
                            // attach is called here and again by update on later recompositions,
                            // so it has to accept being called repeatedly with the same view.
                            controller.attach(this)
                        }
                    },
                    onRelease = controller::detach,
                    update = controller::attach,
                )
            }
        },
        presentation = DemoScreenPresentation.CONTENT_FIRST,
    )
}
