/*
 * Plain value holder: an id plus a title and a description.
 */
package com.torlenix.demo.ui

data class DemoDestination(
    val id: String,
    val title: String,
    val description: String,
)
