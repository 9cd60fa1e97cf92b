/*
 * Returns the activity's default ViewModelProvider.Factory, reading it from the activity on each
 * call.
 */
package com.torlenix.mediation.demo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class MainActivityViewModelFactory4(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
