/*
 * Hosts a Compose demo app for an ad mediation SDK inside one activity. onCreate goes straight to
 * setup when consent is already recorded; otherwise it shows a consent dialog whose accept
 * callback runs the same setup. Setup starts the SDK through the application, restores the last
 * screen from the saved bundle, builds the drawer tool lists, installs back handling and sets the
 * Compose content. Navigation is a single observable currentScreen field that DemoContent switches
 * on and onSaveInstanceState persists by name. Several lifecycle callbacks re-apply the demo
 * system bars unless the splash model reports an ad being presented.
 */
package com.torlenix.mediation.demo

import android.app.AlertDialog
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.torlenix.demo.oaid.DemoOaidDialog
import com.torlenix.demo.ui.DemoDestination
import com.torlenix.demo.ui.DemoDestinationSection
import com.torlenix.demo.ui.DemoHomeScreen
import com.torlenix.demo.ui.DemoInitState
import com.torlenix.demo.ui.DirichletDemoTheme
import com.torlenix.mediation.demo.ads.BannerDemoScreen
import com.torlenix.mediation.demo.ads.FeedDemoScreen
import com.torlenix.mediation.demo.ads.InterstitialDemoScreen
import com.torlenix.mediation.demo.ads.RewardDemoScreen
import com.torlenix.mediation.demo.ads.SplashDemoScreen
import com.torlenix.mediation.demo.model.BannerViewModel
import com.torlenix.mediation.demo.model.FeedViewModel
import com.torlenix.mediation.demo.model.InterstitialViewModel
import com.torlenix.mediation.demo.model.RewardViewModel
import com.torlenix.mediation.demo.model.SharedViewModel
import com.torlenix.mediation.demo.model.SplashViewModel
import com.torlenix.mediation.demo.privacy.DemoPrivacy
import com.torlenix.mediation.demo.privacy.PrivacyApplication
import com.torlenix.mediation.demo.scene.SceneEntryBinder
import com.torlenix.mediation.demo.ui.main.DemoToolEntry
import com.torlenix.mediation.demo.ui.main.SettingsScreen
import com.torlenix.mediation.demo.util.DemoSystemBars
import com.torlenix.mediation.demo.util.OrientationHelper
import com.tapsdk.tapad.group.DirichletSdk
import kotlinx.coroutines.launch

open class MainActivity : ComponentActivity() {
    companion object {
        /**
         * Bundle key for the Screen enum name; it is read in onPrivacyAccepted and written in
         * onSaveInstanceState.
         */
        private const val STATE_SCREEN = "demo_screen"
    }

    /**
     * Every constant needs a branch in DemoContent's when. Restoring matches by name, so renaming
     * a constant makes an old saved name fall back to HOME.
     */
    private enum class Screen { HOME, REWARD, INTERSTITIAL, SPLASH, BANNER, FEED, SETTINGS }

    /**
     * Each model is scoped to this activity by viewModels(), so ad and init state survive
     * rotation, while currentScreen is carried through the bundle instead.
     */
    private val sharedModel: SharedViewModel by viewModels()
    private val rewardModel: RewardViewModel by viewModels()
    private val interstitialModel: InterstitialViewModel by viewModels()
    private val splashModel: SplashViewModel by viewModels()
    private val bannerModel: BannerViewModel by viewModels()
    private val feedModel: FeedViewModel by viewModels()

    /**
     * Compose state: any write recomposes the setContent tree, which reads it in DemoContent and
     * in the drawer's gesturesEnabled.
     */
    private var currentScreen by mutableStateOf(Screen.HOME)
    /**
     * Assigned in onPrivacyAccepted before setContent reads them; reading either before consent
     * would throw for an uninitialized lateinit.
     */
    private lateinit var toolEntries: List<DemoToolEntry>
    private lateinit var boundaryToolEntries: List<DemoToolEntry>
    /**
     * Kept so onDestroy can close the consent dialog; it stays null when consent was already
     * given.
     */
    private var consentDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With prior consent the saved bundle is passed on so the previous screen comes back; the
        // dialog path passes null and always starts at HOME.
        if (DemoPrivacy.hasConsent(this)) {
            onPrivacyAccepted(savedInstanceState)
            return
        }
        // The callback runs only after the user accepts, so until then no SDK init, back callback
        // or content is set up.
        consentDialog = DemoPrivacy.showConsent(this) { onPrivacyAccepted(null) }
    }

    /**
     * Protected and open so a subclass can extend the post-consent setup; each onCreate reaches it
     * through one of two paths.
     */
    protected open fun onPrivacyAccepted(savedInstanceState: Bundle?) {
        // Initialize the SDK only after the user has given consent.
        (application as PrivacyApplication).initializeAfterConsent()
        // Applies the demo bars at once unless a splash ad is presenting.
        restoreSystemBarsIfSplashIdle()
        // Example: a saved "BANNER" matches Screen.BANNER, while a null bundle, a missing key or
        // an unknown name all yield HOME.
        currentScreen = savedInstanceState?.getString(STATE_SCREEN)
            ?.let { name -> Screen.entries.firstOrNull { it.name == name } } ?: Screen.HOME
        // May be null, in which case boundaryToolEntries is empty and the drawer hides its
        // boundary section.
        val processFeature = MultiProcessDemoFeature.feature(this)
        // The settings entry is always first, followed by whatever SceneEntryBinder returns for
        // this activity.
        toolEntries = listOf(
            DemoToolEntry("nav_setting", "设置", "媒体、隐私与开发环境配置") { navigate(Screen.SETTINGS) }
        ) + SceneEntryBinder.entries(this)
        // listOfNotNull drops a null feature, so this list holds zero or one entry.
        boundaryToolEntries = listOfNotNull(
            processFeature?.let {
                // The description joins the feature's title, detail and action label with " · ",
                // and the feature's own action runs on selection.
                DemoToolEntry(
                    id = "process_role_card",
                    title = "多进程边界测试",
                    description = "${it.title} · ${it.detail} · ${it.actionLabel}",
                    action = it.action
                )
            }
        )
        // Registered with this activity as lifecycle owner and enabled from the start, so it takes
        // every back press: HOME finishes the activity, and any other screen returns to HOME.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (currentScreen == Screen.HOME) finish() else navigate(Screen.HOME)
            }
        })

        setContent {
            DirichletDemoTheme {
                val drawerState = rememberDrawerState(DrawerValue.Closed)
                val scope = rememberCoroutineScope()
                // Swipe gestures work only on HOME, so swipes on ad screens cannot open the
                // drawer; the home screen's Debug Tools entry opens it through onOpenTools.
                ModalNavigationDrawer(
                    drawerContent = {
                        DebugToolsDrawer(
                            tools = toolEntries,
                            boundaryTools = boundaryToolEntries,
                            onClose = { scope.launch { drawerState.close() } },
                            onToolSelected = { tool ->
                                tool.action()
                                scope.launch { drawerState.close() }
                            }
                        )
                    },
                    drawerState = drawerState,
                    gesturesEnabled = currentScreen == Screen.HOME
                ) {
                    // DemoContent reads currentScreen, so each navigate call swaps the drawer's
                    // main content.
                    DemoContent(
                        onOpenTools = { scope.launch { drawerState.open() } }
                    )
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the enum name; it is restored only when onCreate finds consent already given.
        outState.putString(STATE_SCREEN, currentScreen.name)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Closes the consent dialog if it is still up when the activity is destroyed, then drops
        // the reference.
        consentDialog?.dismiss()
        consentDialog = null
        super.onDestroy()
    }

    @Composable
    private fun DemoContent(
        onOpenTools: () -> Unit
    ) {
        // Each ad screen gets this activity, its own view model, navigateToMain as its return
        // action and toggleOrientation; HOME gets only the drawer opener.
        when (currentScreen) {
            Screen.HOME -> HomeScreen(onOpenTools)
            Screen.REWARD -> RewardDemoScreen(this, rewardModel, ::navigateToMain, ::toggleOrientation)
            Screen.INTERSTITIAL -> InterstitialDemoScreen(
                this,
                interstitialModel,
                ::navigateToMain,
                ::toggleOrientation
            )
            Screen.SPLASH -> SplashDemoScreen(this, splashModel, ::navigateToMain, ::toggleOrientation)
            Screen.BANNER -> BannerDemoScreen(this, bannerModel, ::navigateToMain, ::toggleOrientation)
            Screen.FEED -> FeedDemoScreen(this, feedModel, ::navigateToMain, ::toggleOrientation)
            Screen.SETTINGS -> SettingsScreen(this, sharedModel, ::navigateToMain, ::toggleOrientation)
        }
    }

    @Composable
    private fun HomeScreen(
        onOpenTools: () -> Unit
    ) {
        // rememberSaveable keeps the OAID dialog open across rotation.
        val showOaidDialog = rememberSaveable { mutableStateOf(false) }
        // There is no initial value, so initSuccess stays null until the model posts one, and null
        // maps to NOT_INITIALIZED.
        val initSuccess = sharedModel.initSuccess.observeAsState().value
        val initMsg = sharedModel.initMsg.observeAsState("").value.orEmpty()
        val initInProgress = sharedModel.initInProgress.observeAsState(false).value
        // Order matters: in progress wins over any earlier result. Example: initInProgress true
        // with initSuccess false gives INITIALIZING, so a retry after a failure shows progress.
        val initState = when {
            initInProgress -> DemoInitState.INITIALIZING
            initSuccess == true -> DemoInitState.READY
            initSuccess == false -> DemoInitState.FAILED
            else -> DemoInitState.NOT_INITIALIZED
        }
        // Normalises the prefix, so both "1.2.3" and "v1.2.3" become "v1.2.3".
        val versionName = "v${DirichletSdk.getVersionName().removePrefix("v")}"
        val statusMessage = when (initState) {
            DemoInitState.NOT_INITIALIZED -> "点击后初始化 SDK"
            DemoInitState.INITIALIZING -> "正在启动聚合广告能力"
            DemoInitState.READY -> "SDK 已就绪"
            // On failure the model's message is shown, or an empty string if it posted null.
            DemoInitState.FAILED -> initMsg
        }

        // Tapping the version opens the OAID dialog, and onInitialize asks the shared model to
        // start the media SDK with this activity.
        DemoHomeScreen(
            productLabel = "聚合 SDK",
            version = versionName,
            initState = initState,
            initMessage = statusMessage,
            onInitialize = { sharedModel.initMedia(this@MainActivity) },
            destinations = adDestinations(),
            onDestinationSelected = { destination ->
                when (destination.id) {
                    "nav_reward" -> navigateToReward()
                    "nav_interstitial" -> navigateToInterstitial()
                    "nav_splash" -> navigateToSplash()
                    "nav_banner" -> navigateToBanner()
                    "nav_feed" -> navigateToFeed()
                }
            },
            onVersionClick = { showOaidDialog.value = true },
            onOrientationAction = ::toggleOrientation,
            extraContent = {
                DemoDestinationSection(
                    title = "工具",
                    destinations = listOf(
                        DemoDestination(
                            id = "nav_debug_tools",
                            title = "Debug Tools",
                            description = "设置、专项场景、边界测试与三方 SDK 调试"
                        )
                    ),
                    onDestinationSelected = { onOpenTools() }
                )
            },
            onPrivacySettings = { DemoPrivacy.openSettings(this) }
        )
        // The dialog's dismiss resets the saved flag, which removes it on the next recomposition.
        if (showOaidDialog.value) {
            DemoOaidDialog(onDismiss = { showOaidDialog.value = false })
        }
    }

    @Composable
    private fun DebugToolsDrawer(
        tools: List<DemoToolEntry>,
        boundaryTools: List<DemoToolEntry>,
        onClose: () -> Unit,
        onToolSelected: (DemoToolEntry) -> Unit
    ) {
        // Width is capped at 360dp, and testTagsAsResourceId exposes the test tags as resource ids
        // for UI automation.
        ModalDrawerSheet(
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = 360.dp)
                .testTag("debug_tools_drawer")
                .semantics { testTagsAsResourceId = true },
            windowInsets = WindowInsets.safeDrawing
        ) {
            // The title takes all spare width through weight(1f), which pushes the close button to
            // the end of the row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Debug Tools",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleLarge
                )
                TextButton(onClick = onClose) {
                    Text(text = "关闭")
                }
            }
            HorizontalDivider()
            // weight(1f) gives the list the height left below the header, so it scrolls inside the
            // sheet.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Maps the selected DemoDestination back to its DemoToolEntry by id. With
                // duplicate ids, find picks the first, and an unmatched id does nothing.
                DemoDestinationSection(
                    title = "测试与设置",
                    destinations = tools.map {
                        DemoDestination(
                            id = it.id,
                            title = it.title,
                            description = it.description
                        )
                    },
                    onDestinationSelected = { destination ->
                        tools.find { it.id == destination.id }?.let(onToolSelected)
                    }
                )

                // The spacer and section are left out when no multi-process feature exists.
                if (boundaryTools.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(24.dp))
                    DemoDestinationSection(
                        title = "边界测试",
                        destinations = boundaryTools.map {
                            DemoDestination(
                                id = it.id,
                                title = it.title,
                                description = it.description
                            )
                        },
                        onDestinationSelected = { destination ->
                            boundaryTools.find { it.id == destination.id }?.let(onToolSelected)
                        }
                    )
                }
            }
        }
    }

    /**
     * Ids here are the keys matched in HomeScreen's onDestinationSelected.
     */
    private fun adDestinations(): List<DemoDestination> = listOf(
        DemoDestination("nav_reward", "激励视频", "横竖屏 × 普通/自渲染"),
        DemoDestination("nav_interstitial", "插屏广告", "横竖屏 × 半屏/全屏"),
        DemoDestination("nav_splash", "开屏广告", "横竖屏 × 普通/自渲染"),
        DemoDestination("nav_banner", "横幅广告", "横竖屏；点击即加载并展示"),
        DemoDestination("nav_feed", "信息流广告", "自渲染 Feed 流（横屏未配置）")
    )

    /**
     * Only writes state; the back callback and the Compose tree react to it.
     */
    private fun navigate(screen: Screen) { currentScreen = screen }

    /**
     * Each public wrapper only sets currentScreen; HomeScreen routes its destination ids through
     * these.
     */
    fun navigateToReward() { navigate(Screen.REWARD) }
    fun navigateToInterstitial() { navigate(Screen.INTERSTITIAL) }
    fun navigateToSplash() { navigate(Screen.SPLASH) }
    fun navigateToBanner() { navigate(Screen.BANNER) }
    fun navigateToFeed() { navigate(Screen.FEED) }
    fun navigateToSetting() { navigate(Screen.SETTINGS) }
    fun navigateToMain() { navigate(Screen.HOME) }
    /**
     * Delegates to OrientationHelper; the resulting configuration change reaches
     * onConfigurationChanged.
     */
    internal fun toggleOrientation() = OrientationHelper.toggleOrientation(this)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posted to the decor view so the bars are restored after the configuration change is
        // handled, not during this callback.
        window.decorView.post { restoreSystemBarsIfSplashIdle() }
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the bars on return to the foreground, since another activity may have changed
        // them.
        restoreSystemBarsIfSplashIdle()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only gaining focus triggers a restore, for example after a dialog over this window
        // closes.
        if (hasFocus) restoreSystemBarsIfSplashIdle()
    }

    // Leaves the system bars untouched while a splash ad is being presented.
    private fun restoreSystemBarsIfSplashIdle() {
        // isPresenting may be null before the model sets it; != true treats null as not
        // presenting.
        if (splashModel.isPresenting.value != true) {
            DemoSystemBars.restoreDemoBars(this)
        }
    }
}
