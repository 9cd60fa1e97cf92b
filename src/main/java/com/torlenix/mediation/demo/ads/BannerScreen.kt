/*
 * Renders the banner demo screen around a controller that is created once per activity and view
 * model pair and disposed when it leaves composition. Loading state, log text and both placement
 * ids come from the model's LiveData. Picking a scenario records its id and asks the controller to
 * load and show it. The ad is placed into a FrameLayout that the controller attaches to and
 * detaches from.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.viewinterop.AndroidView
import com.torlenix.demo.ui.DemoAdContentPanel
import com.torlenix.demo.ui.DemoChoice
import com.torlenix.demo.ui.DemoScenario
import com.torlenix.demo.ui.DemoScenarioScreen
import com.torlenix.demo.ui.DemoScreenPresentation
import com.torlenix.mediation.demo.R
import com.torlenix.mediation.demo.model.BannerViewModel

@Composable
internal fun BannerDemoScreen(
    activity: Activity,
    model: BannerViewModel,
    onBack: () -> Unit,
    onToggleOrientation: () -> Unit,
) {
    // Keyed on both arguments, so a new activity or model yields a new controller, and the
    // DisposableEffect keyed on it then disposes the previous one.
    val controller = remember(activity, model) {
        BannerScreenController(activity, model)
    }

    DisposableEffect(controller) {
        onDispose {
            controller.dispose()
        }
    }

    // These defaults apply until the LiveData first emits, so both placement ids start as empty
    // strings.
    val loading by model.isLoading.observeAsState(false)
    val log by model.log.observeAsState("")
    val portraitPlacementId by model.portraitBannerId.observeAsState("")
    val landscapePlacementId by model.landscapeBannerId.observeAsState("")
    // rememberSaveable keeps the selection across configuration changes; the portrait scenario is
    // selected first.
    var selectedScenarioId by rememberSaveable { mutableStateOf("banner_portrait") }
    // Rebuilt on every recomposition, so each scenario carries the latest placement id.
    val scenarios = listOf(
        DemoScenario("banner_portrait", "竖屏", portraitPlacementId),
        DemoScenario("banner_landscape", "横屏", landscapePlacementId),
    )

    // Picking the scenario that is already selected still calls loadAndShow again.
    fun selectScenario(scenario: DemoScenario) {
        selectedScenarioId = scenario.id
        controller.loadAndShow(scenario)
    }

    DemoScenarioScreen(
        title = "横幅广告",
        log = log,
        logTag = "banner_log",
        loading = loading,
        onBack = onBack,
        onClearLog = controller::clearLog,
        renderChoices = emptyList<DemoChoice>(),
        selectedRenderChoiceId = "",
        onRenderChoiceSelected = {},
        scenarios = scenarios,
        selectedScenarioId = selectedScenarioId,
        onScenarioSelected = ::selectScenario,
        onOrientationClick = onToggleOrientation,
        presentation = DemoScreenPresentation.CONTENT_FIRST,
        contentPanel = { panelModifier ->
            DemoAdContentPanel(panelModifier, "banner_content") { contentModifier ->
                // The container is attached on creation and re-attached on every update,
                // and detached when the view is released.
                AndroidView(
                    modifier = contentModifier.fillMaxSize(),
                    factory = { context ->
                        FrameLayout(context).apply {
                            id = R.id.banner_container
                            controller.attach(this)
                        }
                    },
                    onRelease = controller::detach,
                    update = controller::attach,
                )
            }
        },
    )
}
