/*
 * Names the two presentation modes for the demo screen; no behavior is attached here.
 */
package com.torlenix.demo.ui

enum class DemoScreenPresentation {
    BALANCED,
    CONTENT_FIRST,
}
