/*
 * Sets the value at once on the main looper; otherwise posts it, where rapid posts keep only the
 * last value.
 */
package com.torlenix.mediation.demo.model

import android.os.Looper
import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.setFromAnyThread(newValue: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        value = newValue
    } else {
        postValue(newValue)
    }
}
