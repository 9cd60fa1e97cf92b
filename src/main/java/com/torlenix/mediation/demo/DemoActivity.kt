package com.torlenix.mediation.demo

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the view-based scene screens, whose layouts hold AppCompat and Material widgets.
 */
open class DemoActivity : AppCompatActivity()
