/*
 * Forwards each call to the held activity's toggleOrientation, as a zero-argument callback.
 */
package com.torlenix.mediation.demo

class DemoContent2ToggleOrientation(
    private val activity: MainActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.toggleOrientation()
    }
}
