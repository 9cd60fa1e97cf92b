/*
 * The SDK init states; the screen shows a card for each state except READY.
 */
package com.torlenix.mediation.demo.bd

internal enum class BaiduInitState { INITIALIZING, READY, FAILED }
