package com.torlenix.mediation.demo.bd

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.torlenix.demo.ui.DirichletDemoTheme
import com.torlenix.mediation.demo.privacy.DemoPrivacy
import com.torlenix.mediation.demo.util.DemoSystemBars

class BaiduAdEntryActivity : ComponentActivity() {
    private lateinit var controller: BaiduDirectTestController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is restored only when consent already exists. Otherwise the activity starts
        // fresh.
        super.onCreate(savedInstanceState.takeIf { DemoPrivacy.hasConsent(this) })
        // Without consent this returns before the controller is created, which is why onDestroy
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
