/*
 * Holds one selectable option, which is enabled by default when the caller omits the flag.
 */
package com.torlenix.demo.ui

data class DemoChoice(
    val id: String,
    val label: String,
    val enabled: Boolean = true,
)
