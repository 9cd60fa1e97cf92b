/*
 * Lists the stages of demo initialization; nothing here enforces the order of transitions.
 */
package com.torlenix.demo.ui

enum class DemoInitState {
    NOT_INITIALIZED,
    INITIALIZING,
    READY,
    FAILED,
}
