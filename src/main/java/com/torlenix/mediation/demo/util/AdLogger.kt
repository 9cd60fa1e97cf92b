package com.torlenix.mediation.demo.util

import androidx.lifecycle.MutableLiveData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 广告日志记录器 - 用于记录 SDK 调用和回调
 */
class AdLogger(private val logData: MutableLiveData<String>) {

    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())

    /**
     * 记录 API 调用
     * @param method 方法名
     * @param params 参数列表
     */
    fun logApi(method: String, vararg params: Pair<String, Any?>) {
        // Example: logApi("load", "slot" to 3, "extra" to null) gives "[10:15:02.123] ▶
        // load(slot=3, extra=null)". A null value prints as "null".
        val time = timeFormat.format(Date())
        val paramStr = if (params.isEmpty()) "" else {
            params.joinToString(", ") { "${it.first}=${it.second}" }
        }
        appendLog("[$time] ▶ $method($paramStr)")
    }

    /**
     * 记录回调
     * @param callback 回调名称
     * @param params 回调参数
     */
    fun logCallback(callback: String, vararg params: Pair<String, Any?>) {
        val time = timeFormat.format(Date())
        // Each parameter goes on its own line, indented four spaces, under the callback name.
        val paramStr = if (params.isEmpty()) "" else {
            "\n    " + params.joinToString("\n    ") { "${it.first}: ${it.second}" }
        }
        appendLog("[$time] ◀ $callback$paramStr")
    }

    /**
     * 记录成功信息
     * @param message 成功信息
     */
    fun logSuccess(message: String) {
        val time = timeFormat.format(Date())
        appendLog("[$time] ✓ $message")
    }

    /**
     * 记录错误
     * @param code 错误码
     * @param message 错误信息
     */
    fun logError(code: Int, message: String?) {
        val time = timeFormat.format(Date())
        appendLog("[$time] ✗ 错误 $code: ${message ?: "未知"}")
    }

    /**
     * 记录警告
     * @param message 警告信息
     */
    fun logWarning(message: String) {
        val time = timeFormat.format(Date())
        appendLog("[$time] ⚠ $message")
    }

    /**
     * 记录普通信息
     * @param message 信息内容
     */
    fun logInfo(message: String) {
        val time = timeFormat.format(Date())
        appendLog("[$time] $message")
    }

    /**
     * 清空日志
     */
    fun clear() {
        // setValue applies at once but must run on the main thread.
        logData.value = ""
    }

    private fun appendLog(line: String) {
        // Read and set on the main thread, so every line builds on the one before it; a value
        // posted from another thread would leave it stale and that line would be lost.
        SafeToast.runOnMainThread {
            val current = logData.value ?: ""
            // The first line gets no leading newline, so the log never starts with a blank line.
            logData.value = if (current.isEmpty()) line else "$current\n$line"
        }
    }
}
