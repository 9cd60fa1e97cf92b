/*
 * Describes a scenario that is enabled by default only when placementId contains non-whitespace
 * text.
 */
package com.torlenix.demo.ui

data class DemoScenario(
    val id: String,
    val label: String,
    val placementId: String,
    val enabled: Boolean = placementId.isNotBlank(),
)
