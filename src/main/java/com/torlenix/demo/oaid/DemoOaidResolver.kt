/*
 * Reads the OAID from two sources, the MdidSdkHelper SDK and the DeviceID library, and passes it
 * to a callback. Each source caches its first usable value in a volatile field, and later calls
 * return that value at once. For each request, an AtomicBoolean lets only the first to arrive
 * report: the result, an error, a thrown exception or a three-second main-thread timeout.
 */
package com.torlenix.demo.oaid

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bun.miitmdid.core.MdidSdkHelper
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import java.util.concurrent.atomic.AtomicBoolean

internal object DemoOaidResolver {
    @Volatile private var officialOaid: String? = null
    @Volatile private var androidCnOaid: String? = null

    fun getOfficial(context: Context, callback: (String?) -> Unit) {
        officialOaid?.let { callback(it); return }
        val done = AtomicBoolean(false)
        Handler(Looper.getMainLooper()).postDelayed({
            if (done.compareAndSet(false, true)) callback(null)
        }, 3_000L)
        try {
            val code = MdidSdkHelper.InitSdk(context.applicationContext, true) { support, idSupplier ->
                if (!done.compareAndSet(false, true)) return@InitSdk
                val value = if (support) sanitize(idSupplier?.oaid) else null
                if (value != null) officialOaid = value
                callback(value)
            }
            // Any init return code other than 1008614 counts as failure. With 1008614, the answer
            // comes from the callback or the timeout.
            if (code != 1008614 && done.compareAndSet(false, true)) callback(null)
        } catch (_: Throwable) {
            if (done.compareAndSet(false, true)) callback(null)
        }
    }

    fun getAndroidCn(context: Context, callback: (String?) -> Unit) {
        androidCnOaid?.let { callback(it); return }
        val done = AtomicBoolean(false)
        Handler(Looper.getMainLooper()).postDelayed({
            if (done.compareAndSet(false, true)) callback(null)
        }, 3_000L)
        try {
            DeviceID.getOAID(context.applicationContext, object : IGetter {
                override fun onOAIDGetComplete(result: String?) {
                    if (!done.compareAndSet(false, true)) return
                    val value = sanitize(result)
                    if (value != null) androidCnOaid = value
                    callback(value)
                }

                override fun onOAIDGetError(error: Exception) {
                    if (done.compareAndSet(false, true)) callback(null)
                }
            })
        } catch (_: Throwable) {
            if (done.compareAndSet(false, true)) callback(null)
        }
    }

    /**
     * Returns null for null, blank, or values made only of '0' and '-'. For example, " 0000-0000 "
     * gives null, while " ab12 " gives "ab12".
     */
    private fun sanitize(value: String?): String? {
        val v = value?.trim() ?: return null
        return v.takeIf { it.isNotEmpty() && it.any { c -> c != '0' && c != '-' } }
    }
}
