/*
 * Builds the rewarded-video demo screen from the view model's LiveData and forwards user choices
 * to a RewardScreenController. The user picks a render mode (standard or native) and then a
 * portrait or landscape scenario. Selecting a scenario resolves the placement id for that mode and
 * orientation and asks the controller to load and show the ad. The log, loading flag and optional
 * status card are read back from the model.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import com.torlenix.demo.ui.DemoChoice
import com.torlenix.demo.ui.DemoScenario
import com.torlenix.demo.ui.DemoScenarioScreen
import com.torlenix.demo.ui.DemoStatusCard
import com.torlenix.mediation.demo.model.RewardViewModel

@Composable
fun RewardDemoScreen(
    activity: Activity,
    model: RewardViewModel,
    onBack: () -> Unit,
    onToggleOrientation: () -> Unit
) {
    // Keyed on activity and model, so a new controller is made when either changes; the
    // DisposableEffect then disposes the old one, and also disposes it when the screen leaves
    // composition.
    val controller = remember(activity, model) { RewardScreenController(activity, model) }
    DisposableEffect(controller) {
        onDispose {
            controller.dispose()
        }
    }

    val isLoading by model.isLoading.observeAsState(false)
    val log by model.log.observeAsState("")
    val hasStatus by model.hasRewardStatus.observeAsState(false)
    val statusTitle by model.rewardStatusTitle.observeAsState("")
    val statusDetail by model.rewardStatusDetail.observeAsState("")
    // Reads the LiveData values directly rather than observing them, so these flags are only
    // recomputed when something else causes recomposition.
    val standardConfigured = rewardStandardIds(model).any { it.isNotBlank() }
    val nativeConfigured = rewardNativeIds(model).any { it.isNotBlank() }
    // The initial mode is computed only once and then survives configuration changes. Example:
    // both standard ids blank and the native portrait id set gives NATIVE; every other case,
    // including nothing configured, gives STANDARD.
    var renderModeId by rememberSaveable {
        mutableStateOf(
            if (!standardConfigured && nativeConfigured) RewardRenderMode.NATIVE.id
            else RewardRenderMode.STANDARD.id
        )
    }
    var selectedScenarioId by rememberSaveable { mutableStateOf("reward_load_btn") }
    val renderMode = RewardRenderMode.fromId(renderModeId)
    // A placement id can be an empty string when the model has no value for that mode and
    // orientation.
    val scenarios = listOf(
        DemoScenario("reward_load_btn", "竖屏", rewardPlacementId(model, renderMode, true)),
        DemoScenario("reward_landscape_btn", "横屏", rewardPlacementId(model, renderMode, false))
    )
    val renderChoices = listOf(
        DemoChoice(RewardRenderMode.STANDARD.id, RewardRenderMode.STANDARD.label, standardConfigured),
        DemoChoice(RewardRenderMode.NATIVE.id, RewardRenderMode.NATIVE.label, nativeConfigured)
    )

    // Changing render mode resets the selection to the portrait scenario. Picking a scenario loads
    // immediately, and any scenario id other than the portrait one is labelled as landscape.
    DemoScenarioScreen(
        title = "激励视频",
        onBack = onBack,
        renderChoices = renderChoices,
        selectedRenderChoiceId = renderModeId,
        onRenderChoiceSelected = { id ->
            renderModeId = id
            selectedScenarioId = "reward_load_btn"
        },
        scenarios = scenarios,
        selectedScenarioId = selectedScenarioId,
        onScenarioSelected = { scenario ->
            selectedScenarioId = scenario.id
            controller.loadAndShow(
                spaceId = scenario.placementId,
                renderLabel = renderMode.label,
                orientation = if (scenario.id == "reward_load_btn") "竖屏" else "横屏"
            )
        },
        loading = isLoading,
        log = log,
        logTag = "reward_log",
        onClearLog = controller::clearLog,
        onOrientationClick = onToggleOrientation,
        extraContent = if (hasStatus) {
            { DemoStatusCard(title = statusTitle, detail = statusDetail) }
        } else {
            // Passing null omits the status card until the model reports a reward status.
            null
        }
    )
}

private fun rewardPlacementId(
    model: RewardViewModel,
    renderMode: RewardRenderMode,
    portrait: Boolean
): String {
    // Standard mode reads the plain reward ids and native mode reads the feed ids, with null
    // turned into an empty string.
    return when (renderMode) {
        RewardRenderMode.STANDARD -> if (portrait) model.portraitRewardId.value.orEmpty() else model.landscapeRewardId.value.orEmpty()
        RewardRenderMode.NATIVE -> if (portrait) model.portraitRewardFeedId.value.orEmpty() else model.landscapeRewardFeedId.value.orEmpty()
    }
}

private fun rewardStandardIds(model: RewardViewModel): List<String> {
    return listOf(
        model.portraitRewardId.value.orEmpty(),
        model.landscapeRewardId.value.orEmpty()
    )
}

private fun rewardNativeIds(model: RewardViewModel): List<String> {
    return listOf(
        model.portraitRewardFeedId.value.orEmpty(),
        model.landscapeRewardFeedId.value.orEmpty()
    )
}
