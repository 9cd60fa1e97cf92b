/*
 * The states of the feed content area; EMPTY shows the placeholder text.
 */
package com.torlenix.mediation.demo.bd

internal enum class BaiduContentState { EMPTY, LOADING, FEED }
