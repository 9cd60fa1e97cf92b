/*
 * Offers no multi-process demo feature: feature always returns null.
 */
package com.torlenix.mediation.demo

import com.torlenix.mediation.demo.ui.main.DemoProcessFeature

object MultiProcessDemoFeature {
    internal fun feature(activity: MainActivity): DemoProcessFeature? = null
}
