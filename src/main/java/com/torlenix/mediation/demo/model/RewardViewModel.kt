/*
 * Holds reward ad screen state as LiveData: template and native placement IDs from
 * DemoPlacementConfig, a timestamped log, loading and ready flags, the current ad type, and a
 * reward status made of a shown flag, a granted flag, a pending flag, a title and a detail. Two
 * volatile fields record whether a reward result arrived and whether it was granted. They decide
 * whether the pending and closed-without-reward updates may still overwrite the status. Only
 * resetRewardStatus, or resetAdState which calls it, clears them, so each new ad needs a reset
 * before it can report again.
 */
package com.torlenix.mediation.demo.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torlenix.mediation.demo.util.SafeToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RewardViewModel : ViewModel() {
    val portraitRewardId = MutableLiveData<String>()
    val landscapeRewardId = MutableLiveData<String>()
    val portraitRewardFeedId = MutableLiveData<String>()
    val landscapeRewardFeedId = MutableLiveData<String>()
    val log = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    val isAdReady = MutableLiveData<Boolean>()
    val currentAdType = MutableLiveData<String>()
    val hasRewardStatus = MutableLiveData<Boolean>()
    val rewardGranted = MutableLiveData<Boolean>()
    val rewardStatusPending = MutableLiveData<Boolean>()
    val rewardStatusTitle = MutableLiveData<String>()
    val rewardStatusDetail = MutableLiveData<String>()

    /**
     * Set true by markRewardResult; once true, markRewardPending and
     * markClosedWithoutRewardIfNeeded leave the status untouched until a reset.
     */
    @Volatile
    private var rewardCallbackReceived = false

    /**
     * Mirrors the last rewardVerify value; only set inside markRewardResult, together with
     * rewardCallbackReceived.
     */
    @Volatile
    private var rewardGrantedState = false

    init {
        portraitRewardId.value = DemoPlacementConfig.rewardTemplatePortrait
        landscapeRewardId.value = DemoPlacementConfig.rewardTemplateLandscape
        portraitRewardFeedId.value = DemoPlacementConfig.rewardNativePortrait
        landscapeRewardFeedId.value = DemoPlacementConfig.rewardNativeLandscape
        log.value = ""
        isLoading.value = false
        isAdReady.value = false
        currentAdType.value = ""
        hasRewardStatus.value = false
        rewardGranted.value = false
        rewardStatusPending.value = false
        rewardStatusTitle.value = ""
        rewardStatusDetail.value = ""
    }

    /**
     * The time is taken before the block is passed to runOnMainThread, so each entry keeps its
     * call time; an empty log gets no leading newline.
     */
    fun appendLog(message: String) {
        val time = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        // Read and set on the main thread, so the entry builds on every earlier one.
        SafeToast.runOnMainThread {
            val current = log.value.orEmpty()
            log.value = if (current.isEmpty()) {
                "[$time] $message"
            } else {
                "$current\n[$time] $message"
            }
        }
    }

    /**
     * Writes value directly, so this must run on the main thread.
     */
    fun clearLog() {
        log.value = ""
    }

    fun setLoading(loading: Boolean) {
        isLoading.setFromAnyThread(loading)
    }

    fun setAdReady(ready: Boolean) {
        isAdReady.setFromAnyThread(ready)
    }

    /**
     * Clears the guard fields first, then every status LiveData back to its init value, so the
     * next pending or closed update is allowed again.
     */
    fun resetRewardStatus() {
        rewardCallbackReceived = false
        rewardGrantedState = false
        hasRewardStatus.setOnMain(false)
        rewardGranted.setOnMain(false)
        rewardStatusPending.setOnMain(false)
        rewardStatusTitle.setOnMain("")
        rewardStatusDetail.setOnMain("")
    }

    fun markRewardPending() {
        // Skips once a result is in, so a late pending call cannot hide a real granted or refused
        // outcome.
        if (rewardCallbackReceived) {
            return
        }
        hasRewardStatus.setOnMain(true)
        rewardGranted.setOnMain(false)
        rewardStatusPending.setOnMain(true)
        rewardStatusTitle.setOnMain("等待奖励回调")
        rewardStatusDetail.setOnMain("广告展示中，尚未收到 onRewardVerify")
    }

    /**
     * Records the reward callback and always overwrites the status, even a pending one, and sets
     * the guard so later pending or close calls do nothing.
     */
    fun markRewardResult(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, code: Int, msg: String?) {
        rewardCallbackReceived = true
        rewardGrantedState = rewardVerify
        hasRewardStatus.setOnMain(true)
        rewardGranted.setOnMain(rewardVerify)
        rewardStatusPending.setOnMain(false)
        // rewardVerify picks both the title and the detail wording, and also drives the
        // rewardGranted flag.
        rewardStatusTitle.setOnMain(if (rewardVerify) "已发奖" else "未发奖")
        // E.g. rewardVerify=true, amount=10, name=null, code=0, msg=null builds "onRewardVerify
        // 已回调 · amount=10, name=, code=0"; a null name becomes empty text.
        rewardStatusDetail.setOnMain(
            buildString {
                append("onRewardVerify")
                append(if (rewardVerify) " 已回调" else " 未通过")
                append(" · amount=")
                append(rewardAmount)
                append(", name=")
                append(rewardName.orEmpty())
                append(", code=")
                append(code)
                // The msg part is added only when msg has non-blank text, so null, "" or spaces
                // add nothing.
                if (!msg.isNullOrBlank()) {
                    append(", msg=")
                    append(msg)
                }
            },
        )
    }

    fun markClosedWithoutRewardIfNeeded() {
        // Writes the closed-without-reward status only when no result arrived since the last
        // reset; otherwise the result shown by markRewardResult stays.
        if (rewardCallbackReceived || rewardGrantedState) {
            return
        }
        hasRewardStatus.setOnMain(true)
        rewardGranted.setOnMain(false)
        rewardStatusPending.setOnMain(false)
        rewardStatusTitle.setOnMain("未发奖")
        rewardStatusDetail.setOnMain("广告已关闭，未收到 onRewardVerify")
    }

    fun resetAdState() {
        isLoading.setFromAnyThread(false)
        isAdReady.setFromAnyThread(false)
        currentAdType.setFromAnyThread("")
        // Besides the ad flags and type, this also clears the reward status and both guard fields.
        resetRewardStatus()
    }

    /**
     * Delegates to setFromAnyThread, so off the main thread the value is posted rather than set at
     * once.
     */
    private fun <T> MutableLiveData<T>.setOnMain(value: T) {
        setFromAnyThread(value)
    }
}
