/*
 * Bundles a demo feature's title and detail with a labelled action callback.
 */
package com.torlenix.mediation.demo.ui.main

internal data class DemoProcessFeature(
    val title: String,
    val detail: String,
    val actionLabel: String,
    val action: () -> Unit,
)
