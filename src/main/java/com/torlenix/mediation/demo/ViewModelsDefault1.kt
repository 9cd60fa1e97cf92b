/*
 * Supplies the activity's default ViewModelProvider.Factory on each call, reading the property
 * anew so nothing is cached here.
 */
package com.torlenix.mediation.demo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelsDefault1(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
