/*
 * Forwards each call to the held activity's navigateToMain, as a zero-argument callback.
 */
package com.torlenix.mediation.demo

class DemoContent7NavigateToMain(
    private val activity: MainActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.navigateToMain()
    }
}
