/*
 * Tool entry data; the generated equality also compares the action lambda.
 */
package com.torlenix.mediation.demo.ui.main

internal data class DemoToolEntry(
    val id: String,
    val title: String,
    val description: String,
    val action: () -> Unit,
)
