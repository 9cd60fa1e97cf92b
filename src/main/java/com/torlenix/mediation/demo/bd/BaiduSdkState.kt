/*
 * Holds two process-wide flags, volatile so writes on one thread are seen by all others.
 */
package com.torlenix.mediation.demo.bd

object BaiduSdkState {
    @Volatile
    var isInitialized = false

    @Volatile
    var isInitializing = false
}
