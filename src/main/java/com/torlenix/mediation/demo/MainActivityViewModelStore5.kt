/*
 * Gives the activity's ViewModelStore, reading it from the activity on each call.
 */
package com.torlenix.mediation.demo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class MainActivityViewModelStore5(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
