/*
 * Hosts a direct test screen for the BD ad loaders, built in Compose. The activity creates a
 * BaiduDirectTestController only after privacy consent and disposes it on destroy. The screen
 * lists five scenarios, and picking one calls loadAndShow. It reads the controller's init state,
 * loading flag, log and content state, so the UI follows those values as they change. The feed
 * scenario embeds a FrameLayout that the controller attaches to and detaches from. Splashes show
 * in a full-screen host that is recreated for each presentation.
 */
package com.torlenix.mediation.demo.bd

import android.os.Bundle
import android.os.Process
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.torlenix.demo.ui.DemoActionCard
import com.torlenix.demo.ui.DemoAdContentPanel
import com.torlenix.demo.ui.DemoChoice
import com.torlenix.demo.ui.DemoScenario
import com.torlenix.demo.ui.DemoScenarioScreen
import com.torlenix.demo.ui.DemoScreenPresentation
import com.torlenix.demo.ui.DemoStatusCard
import com.torlenix.demo.ui.DirichletDemoTheme
import com.torlenix.mediation.demo.ads.DirectFullscreenAdHost
import com.torlenix.mediation.demo.privacy.DemoPrivacy
import com.torlenix.mediation.demo.util.DemoProcess
import com.torlenix.mediation.demo.util.DemoSystemBars
import com.torlenix.mediation.demo.util.OrientationHelper
import java.util.Locale

class BaiduAdEntryActivity : ComponentActivity() {
    private lateinit var controller: BaiduDirectTestController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is restored only when consent already exists; otherwise onCreate starts from
        // a null bundle.
        super.onCreate(savedInstanceState.takeIf { DemoPrivacy.hasConsent(this) })
        // Without consent the method returns before a controller exists, which is why onDestroy
        // checks isInitialized.
        if (!DemoPrivacy.requireConsent(this)) return
        DemoSystemBars.restoreDemoBars(this)
        controller = BaiduDirectTestController(this)
        setContent {
            DirichletDemoTheme {
                BaiduDirectTestScreen(activity = this, controller = controller)
            }
        }
    }

    override fun onDestroy() {
        if (::controller.isInitialized) controller.dispose()
        super.onDestroy()
    }
}

// Treats SDK error messages that report "no ad" / "no fill" (Chinese or English) as a no-fill result.
internal fun String?.isNoFillMessage(): Boolean {
    // Null becomes an empty string and never matches; lowercasing with Locale.US makes "No Fill"
    // match on any device locale.
    val normalized = orEmpty().lowercase(Locale.US)
    return normalized.contains("无广告") ||
        normalized.contains("无填充") ||
        normalized.contains("no ad") ||
        normalized.contains("no fill")
}
@Composable
internal fun BaiduDirectTestScreen(activity: BaiduAdEntryActivity, controller: BaiduDirectTestController) {
    val scenarios =
        remember {
            // Built once and kept across recompositions; each entry pairs a BaiduScenarioId with a
            // label and a slot id.
            listOf(
                DemoScenario(BaiduScenarioId.REWARD, "激励视频", "20019422"),
                DemoScenario(BaiduScenarioId.INTERSTITIAL_LANDSCAPE, "横屏 · 半屏插屏", "20019768"),
                DemoScenario(BaiduScenarioId.INTERSTITIAL_PORTRAIT, "竖屏 · 全屏插屏", "20019810"),
                DemoScenario(BaiduScenarioId.SPLASH, "开屏广告", "20019602"),
                DemoScenario(BaiduScenarioId.FEED, "自渲染信息流", "20019680")
            )
        }

    // Saveable, so the choice survives recreation such as after the orientation toggle; REWARD is
    // selected at first.
    var selected by rememberSaveable { mutableStateOf(BaiduScenarioId.REWARD) }

    // INITIALIZING shows a progress card and FAILED a retry card; READY shows no card.
    val statusContent: (@Composable () -> Unit)? = when (controller.initState) {
        BaiduInitState.INITIALIZING -> {
            { 
                DemoStatusCard(
                    title = "SDK 初始化中…",
                    detail = "App ID YOUR_APP_ID · ${DemoProcess.getName(activity.applicationContext)} · PID ${Process.myPid()}"
                )
            }
        }
        BaiduInitState.FAILED -> {
            {
                // Shows initMessage, and the retry button calls controller.initialize again.
                val currentMsg = controller.initMessage
                DemoActionCard(
                    title = "SDK 初始化失败",
                    detail = currentMsg,
                    actionLabel = "重试",
                    onAction = controller::initialize,
                    tag = "baidu_init_retry"
                )
            }
        }
        BaiduInitState.READY -> null
    }
    // Detaches the feed surface when this screen leaves composition, in addition to the
    // AndroidView release below.
    DisposableEffect(controller) {
        onDispose {
            controller.detachSurface()
        }
    }

    val contentPanel: (@Composable (Modifier) -> Unit)? =
        if (selected == BaiduScenarioId.FEED) {
            { modifier ->
                DemoAdContentPanel(
                    modifier = modifier,
                    tag = "baidu_content"
                ) { contentModifier ->
                    Box(modifier = contentModifier) {
                        // factory attaches each new FrameLayout, update attaches again whenever
                        // the view updates, and onRelease detaches it, so the controller holds the
                        // live surface.
                        AndroidView(
                            factory = { context ->
                                FrameLayout(context).also { controller.attachSurface(it) }
                            },
                            modifier = Modifier.fillMaxSize(),
                            update = controller::attachSurface,
                            onRelease = controller::detachSurface
                        )
                        // The placeholder text shows only while contentState is EMPTY.
                        if (controller.contentState == BaiduContentState.EMPTY) {
                            Text(
                                text = "信息流素材展示区",
                                modifier = Modifier.align(Alignment.Center),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }
        } else {
            null
        }

    Box(modifier = Modifier.fillMaxSize()) {
        // Choosing a scenario records it and at once calls loadAndShow with its id; FEED switches
        // to the content-first layout.
        DemoScenarioScreen(
            title = "百青藤直测",
            onBack = activity::finish,
            renderChoices = emptyList<DemoChoice>(),
            selectedRenderChoiceId = "",
            scenarios = scenarios,
            selectedScenarioId = selected,
            onScenarioSelected = {
                selected = it.id
                controller.loadAndShow(it.id)
            },
            onRenderChoiceSelected = {},
            loading = controller.loading,
            log = controller.log,
            logTag = "baidu_log",
            onClearLog = controller::clearLog,
            onOrientationClick = { OrientationHelper.toggleOrientation(activity) },
            extraContent = statusContent,
            contentPanel = contentPanel,
            presentation = if (selected == BaiduScenarioId.FEED) {
                DemoScreenPresentation.CONTENT_FIRST
            } else {
                DemoScreenPresentation.BALANCED
            }
        )

        // Drawn after the scenario screen in the same Box, so the splash host covers it, and only
        // while splashOverlayVisible is true.
        if (controller.splashOverlayVisible) {
            // Changing splashPresentationKey disposes the current host and builds a new one, so
            // each splash presentation gets a fresh container and the old one is reported through
            // onHostReleased.
            key(controller.splashPresentationKey) {
                DirectFullscreenAdHost(
                    testTag = "baidu_splash_container",
                    onBack = controller::dismissSplash,
                    onHostReady = controller::showSplashIn,
                    onHostReleased = controller::detachSplashHost
                )
            }
        }
    }
}
