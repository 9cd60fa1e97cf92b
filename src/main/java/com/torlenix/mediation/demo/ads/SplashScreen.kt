/*
 * Builds the splash-ad demo screen from the placement ids held in SplashViewModel. It offers a
 * standard or native render mode and two scenarios, portrait and landscape, and hands loading and
 * display to SplashScreenController. When the controller reports an active ad, a full-screen
 * overlay places a FrameLayout on top and passes it to the controller to show the ad in. The
 * controller lives as long as this composition and is disposed when it leaves.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import com.torlenix.demo.ui.DemoChoice
import com.torlenix.demo.ui.DemoScenario
import com.torlenix.demo.ui.DemoScenarioScreen
import com.torlenix.mediation.demo.R
import com.torlenix.mediation.demo.model.SplashViewModel
import com.tapsdk.tapad.group.ads.DirichletSplashAd

@Composable
fun SplashDemoScreen(
    activity: Activity,
    model: SplashViewModel,
    onBack: () -> Unit,
    onToggleOrientation: () -> Unit
) {
    // A new controller is built only when the activity or model changes; the DisposableEffect
    // keyed on it then disposes the old one.
    val controller = remember(activity, model) { SplashScreenController(activity, model) }
    DisposableEffect(controller) {
        onDispose { controller.dispose() }
    }

    val isLoading by model.isLoading.observeAsState(false)
    val log by model.log.observeAsState("")
    // True when either the portrait or the landscape standard id is non-blank; the ids are read
    // from LiveData values on each recomposition.
    val hasStandardIds = splashStandardIds(model).any { it.isNotBlank() }
    val hasNativeIds = splashNativeIds(model).any { it.isNotBlank() }
    // Native is preselected only when no standard id exists but a native one does: standard ["",
    // ""] with native ["x", ""] gives NATIVE, and every other case gives STANDARD. The saved
    // choice survives recreation, so this is not recomputed.
    var renderModeId by rememberSaveable {
        mutableStateOf(
            if (!hasStandardIds && hasNativeIds) {
                SplashRenderMode.NATIVE.id
            } else {
                SplashRenderMode.STANDARD.id
            }
        )
    }
    var selectedScenarioId by rememberSaveable { mutableStateOf("splash_load_btn") }
    val renderMode = SplashRenderMode.fromId(renderModeId)
    val scenarios = listOf(
        DemoScenario("splash_load_btn", "竖屏", splashPlacementId(model, renderMode, portrait = true)),
        DemoScenario("splash_landscape_btn", "横屏", splashPlacementId(model, renderMode, portrait = false))
    )

    Box(modifier = Modifier.fillMaxSize()) {
        DemoScenarioScreen(
            title = "开屏广告",
            onBack = onBack,
            renderChoices = listOf(
                DemoChoice(SplashRenderMode.STANDARD.id, SplashRenderMode.STANDARD.label, hasStandardIds),
                DemoChoice(SplashRenderMode.NATIVE.id, SplashRenderMode.NATIVE.label, hasNativeIds)
            ),
            selectedRenderChoiceId = renderModeId,
            onRenderChoiceSelected = {
                renderModeId = it
                selectedScenarioId = "splash_load_btn"
            },
            scenarios = scenarios,
            selectedScenarioId = selectedScenarioId,
            onScenarioSelected = {
                selectedScenarioId = it.id
                val portrait = it.id == "splash_load_btn"
                controller.loadAndShow(it.placementId, renderMode.label, portrait, if (portrait) "竖屏" else "横屏")
            },
            loading = isLoading,
            log = log,
            logTag = "splash_log",
            onClearLog = controller::clearLog,
            onOrientationClick = onToggleOrientation
        )

        // While an ad is active, cover the screen with a container the ad is shown in.
        val activeAd = controller.activeAd
        if (activeAd != null) {
            SplashOverlay(
                ad = activeAd,
                onShow = { container -> controller.showIn(container, activeAd) },
                onBack = { controller.finishDisplay("用户返回") }
            )
        }
    }
}

@Composable
private fun SplashOverlay(
    ad: DirichletSplashAd,
    onShow: (FrameLayout) -> Unit,
    onBack: () -> Unit
) {
    // While the overlay is up, Back ends the ad display instead of leaving the screen.
    BackHandler(enabled = true, onBack = onBack)
    AndroidView(
        factory = { context ->
            FrameLayout(context).apply {
                id = R.id.splash_container
                setBackgroundColor(android.graphics.Color.BLACK)
                // post runs onShow later on the main thread, after the factory has returned the
                // view for AndroidView to add.
                post { onShow(this) }
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    )
}

/**
 * Picks one of four ids by mode and orientation, with null values becoming "": NATIVE with
 * portrait false gives landscapeNativeSplashId.
 */
private fun splashPlacementId(
    model: SplashViewModel,
    renderMode: SplashRenderMode,
    portrait: Boolean
): String = when (renderMode) {
    SplashRenderMode.STANDARD ->
        if (portrait) model.portraitSplashId.value.orEmpty()
        else model.landscapeSplashId.value.orEmpty()
    SplashRenderMode.NATIVE ->
        if (portrait) model.portraitNativeSplashId.value.orEmpty()
        else model.landscapeNativeSplashId.value.orEmpty()
}

/**
 * Portrait comes first, then landscape; callers only test whether any entry is non-blank.
 */
private fun splashStandardIds(model: SplashViewModel): List<String> = listOf(
    model.portraitSplashId.value.orEmpty(),
    model.landscapeSplashId.value.orEmpty()
)

private fun splashNativeIds(model: SplashViewModel): List<String> = listOf(
    model.portraitNativeSplashId.value.orEmpty(),
    model.landscapeNativeSplashId.value.orEmpty()
)
