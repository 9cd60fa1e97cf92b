package com.torlenix.mediation.demo.model

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * On the main thread the value applies at once; elsewhere it is posted to the main thread.
 */
fun <T> MutableLiveData<T>.setFromAnyThread(newValue: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        value = newValue
    } else {
        postValue(newValue)
    }
}

/**
 * Runs block at once on the main thread, else posts it there. A read and update of a LiveData in
 * block then builds on every earlier update, also on one still pending from another thread.
 */
fun runOnMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post(block)
    }
}
