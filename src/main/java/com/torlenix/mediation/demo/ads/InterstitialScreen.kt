/*
 * Drives a demo screen where the user picks a render mode (standard or native) and one of four
 * interstitial scenarios: portrait or landscape, each half or full screen. Picking a scenario
 * stores a pending request and asks the activity to rotate. An effect keyed on the current
 * orientation and that request starts load-and-show only once the configuration reports the
 * requested orientation. Placement ids are read from the view model's LiveData values and mapped
 * to each scenario. The controller lives as long as the activity and model pair and is disposed
 * when it leaves composition.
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
import com.torlenix.demo.ui.DemoChoice
import com.torlenix.demo.ui.DemoScenario
import com.torlenix.demo.ui.DemoScenarioScreen
import com.torlenix.mediation.demo.model.InterstitialViewModel

@Composable
fun InterstitialDemoScreen(
    activity: Activity,
    model: InterstitialViewModel,
    onBack: () -> Unit,
    onToggleOrientation: () -> Unit
) {
    // A new controller is built only when the activity or model changes; the DisposableEffect
    // below is keyed on it, so the old one is disposed first.
    val controller = remember(activity, model) { InterstitialScreenController(activity, model) }
    DisposableEffect(controller) {
        onDispose(controller::dispose)
    }
    val isLoading by model.isLoading.observeAsState(false)
    val log by model.log.observeAsState("")

    // These read LiveData `.value` directly rather than observing it, so an id change alone does
    // not trigger recomposition.
    val standardAvailable = interstitialStandardIds(model).any { it.isNotBlank() }
    val nativeAvailable = interstitialNativeIds(model).any { it.isNotBlank() }
    // Native is the initial mode only when every standard id is blank and at least one native id
    // is not. rememberSaveable keeps the choice across recreation.
    var renderModeId by rememberSaveable {
        mutableStateOf(
            if (!standardAvailable && nativeAvailable) InterstitialRenderMode.NATIVE.id
            else InterstitialRenderMode.STANDARD.id
        )
    }
    var selectedScenarioId by rememberSaveable { mutableStateOf("inter_half_load_btn") }
    val renderMode = InterstitialRenderMode.fromId(renderModeId)
    val scenarios = interstitialScenarios(model, renderMode)

    // A non-null value means a load is waiting for rotation; the screen shows loading meanwhile.
    var pendingRequest by remember { mutableStateOf<PendingInterstitialRequest?>(null) }
    val configuration = LocalConfiguration.current
    val currentOrientation = configuration.orientation

    // The ad is only loaded once the activity has rotated to the orientation the request asks for.
    LaunchedEffect(currentOrientation, pendingRequest) {
        // With no pending request, an orientation change does nothing.
        val request = pendingRequest ?: return@LaunchedEffect
        val targetOrientation =
            if (request.portrait) Configuration.ORIENTATION_PORTRAIT
            else Configuration.ORIENTATION_LANDSCAPE
        // If the activity is already in the target orientation, this runs as soon as the request
        // is set. The request is cleared before loading so later orientation changes do not load
        // again.
        if (currentOrientation == targetOrientation) {
            pendingRequest = null
            controller.loadAndShow(
                spaceId = request.scenario.placementId,
                renderLabel = request.renderMode.label,
                orientation = if (request.portrait) "竖屏" else "横屏",
                presentation = if (request.halfScreen) "半屏" else "全屏"
            )
        }
    }

    // Changing the render mode or toggling orientation drops any pending request, so a stale
    // scenario never loads after rotation.
    DemoScenarioScreen(
        title = "插屏广告",
        onBack = onBack,
        renderChoices = listOf(
            DemoChoice(InterstitialRenderMode.STANDARD.id, InterstitialRenderMode.STANDARD.label, standardAvailable),
            DemoChoice(InterstitialRenderMode.NATIVE.id, InterstitialRenderMode.NATIVE.label, nativeAvailable)
        ),
        selectedRenderChoiceId = renderModeId,
        onRenderChoiceSelected = {
            pendingRequest = null
            renderModeId = it
            selectedScenarioId = "inter_half_load_btn"
        },
        scenarios = scenarios,
        selectedScenarioId = selectedScenarioId,
        onScenarioSelected = { scenario ->
            selectedScenarioId = scenario.id
            val portrait = scenario.id == "inter_half_load_btn" || scenario.id == "inter_full_load_btn"
            val halfScreen = scenario.id == "inter_half_load_btn" || scenario.id == "inter_landscape_half_btn"
            pendingRequest = PendingInterstitialRequest(scenario, renderMode, portrait, halfScreen)
            activity.requestedOrientation = if (portrait) {
                // Portrait and half-screen come from the scenario id. For example,
                // "inter_landscape_full_btn" gives portrait = false and halfScreen = false, so
                // landscape is requested.
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        },
        loading = isLoading || pendingRequest != null,
        log = log,
        logTag = "interstitial_log",
        onClearLog = controller::clearLog,
        onOrientationClick = {
            pendingRequest = null
            onToggleOrientation()
        }
    )
}

/**
 * These ids are matched by string in onScenarioSelected to derive portrait and halfScreen; keep both
 * in step.
 */
private fun interstitialScenarios(
    model: InterstitialViewModel,
    renderMode: InterstitialRenderMode
): List<DemoScenario> = listOf(
    DemoScenario("inter_half_load_btn", "竖屏 · 半屏", interstitialPlacementId(model, renderMode, portrait = true, halfScreen = true)),
    DemoScenario("inter_full_load_btn", "竖屏 · 全屏", interstitialPlacementId(model, renderMode, portrait = true, halfScreen = false)),
    DemoScenario("inter_landscape_half_btn", "横屏 · 半屏", interstitialPlacementId(model, renderMode, portrait = false, halfScreen = true)),
    DemoScenario("inter_landscape_full_btn", "横屏 · 全屏", interstitialPlacementId(model, renderMode, portrait = false, halfScreen = false))
)

/**
 * The elvis covers the whole `when`, so an unset LiveData value yields an empty placement id.
 */
private fun interstitialPlacementId(
    model: InterstitialViewModel,
    renderMode: InterstitialRenderMode,
    portrait: Boolean,
    halfScreen: Boolean
): String = when (renderMode) {
    // The branch order matters: after the portrait-and-half case, `portrait` alone means full
    // screen, and `halfScreen` alone can only mean landscape half.
    InterstitialRenderMode.STANDARD -> when {
        portrait && halfScreen -> model.portraitStandardHalfId.value
        portrait -> model.portraitStandardFullId.value
        halfScreen -> model.landscapeStandardHalfId.value
        else -> model.landscapeStandardFullId.value
    }
    InterstitialRenderMode.NATIVE -> when {
        portrait && halfScreen -> model.portraitInterHalfId.value
        portrait -> model.portraitInterFullId.value
        halfScreen -> model.landscapeInterHalfId.value
        else -> model.landscapeInterFullId.value
    }
} ?: ""

/**
 * Nulls become empty strings so the `isNotBlank` availability check treats unset and blank ids the
 * same.
 */
private fun interstitialStandardIds(model: InterstitialViewModel): List<String> = listOf(
    model.portraitStandardHalfId.value ?: "",
    model.portraitStandardFullId.value ?: "",
    model.landscapeStandardHalfId.value ?: "",
    model.landscapeStandardFullId.value ?: ""
)

/**
 * Mirrors the standard list for the native ids, in the same portrait/landscape, half/full order.
 */
private fun interstitialNativeIds(model: InterstitialViewModel): List<String> = listOf(
    model.portraitInterHalfId.value ?: "",
    model.portraitInterFullId.value ?: "",
    model.landscapeInterHalfId.value ?: "",
    model.landscapeInterFullId.value ?: ""
)
