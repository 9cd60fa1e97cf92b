/*
 * Shows a rewarded video with a single call and mirrors its progress into a RewardViewModel.
 * loadAndShow checks the space id, then resets the loading, ready and reward state and the log. It
 * then builds and logs the request. From then on, each SDK callback updates the model and log
 * through runOnMain. dispose clears loading and drops the ad native; after that, loadAndShow
 * returns without doing anything.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import com.torlenix.mediation.demo.model.RewardViewModel
import com.torlenix.mediation.demo.util.AdLogger
import com.tapsdk.tapad.group.DirichletAdManager
import com.tapsdk.tapad.group.DirichletAdNative
import com.tapsdk.tapad.group.DirichletAdRequest

internal class RewardScreenController(
    activity: Activity,
    private val model: RewardViewModel,
) : AdScreenController(activity) {

    /**
     * Nullable so that dispose can release it; once it is null, loadAndShow exits early.
     */
    private var adNative: DirichletAdNative? =
        DirichletAdManager.get().createAdNative(activity)

    private val logger = AdLogger(model.log)

    fun clearLog() {
        logger.clear()
    }

    fun loadAndShow(spaceId: String, renderLabel: String, orientation: String) {
        val activity = hostActivity() ?: return
        val adNative = adNative ?: return
        // A non-numeric or empty id, such as "abc", gives null, so a warning is logged and no
        // request is sent.
        val resolvedSpaceId = spaceId.toLongOrNull()
        if (resolvedSpaceId == null) {
            logger.logWarning("当前场景未配置广告位")
            return
        }

        // The model and log are reset before the request so that results from a previous ad don't
        // carry over into this one.
        model.setAdReady(false)
        model.setLoading(true)
        model.resetRewardStatus()
        logger.clear()

        val request = DirichletAdRequest.Builder()
            .withSpaceId(resolvedSpaceId)
            .withUserId("123")
            .withRewardName("金币")
            .withRewardAmount(10)
            .build()

        logger.logApi(
            "showRewardVideoAutoAd",
            "type" to renderLabel,
            "orientation" to orientation,
            "spaceId" to spaceId,
            "userId" to "123",
        )
        val listener = object : DirichletAdNative.RewardVideoAutoAdListener {
            override fun onError(code: Int, message: String?) {
                runOnMain {
                    model.setLoading(false)
                    logger.logCallback("onError(auto)", "code" to code, "message" to message)
                }
            }

            override fun onAdShow() {
                runOnMain {
                    model.setLoading(false)
                    // The reward status becomes pending when the ad shows, before the verify or
                    // close callback arrives.
                    model.markRewardPending()
                    logger.logCallback("onAdShow(auto)")
                }
            }

            override fun onAdClose() {
                runOnMain {
                    model.setLoading(false)
                    // Closing ends loading and marks the ad as not ready, whether or not a reward
                    // was verified.
                    model.markClosedWithoutRewardIfNeeded()
                    model.setAdReady(false)
                    logger.logCallback("onAdClose(auto)")
                }
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                code: Int,
                msg: String?,
            ) {
                runOnMain {
                    model.markRewardResult(rewardVerify, rewardAmount, rewardName, code, msg)
                    logger.logCallback(
                        "onRewardVerify(auto)",
                        "verify" to rewardVerify,
                        "amount" to rewardAmount,
                        "name" to rewardName,
                        "code" to code,
                        "msg" to msg,
                    )
                }
            }

            override fun onAdClick() {
                runOnMain { logger.logCallback("onAdClick(auto)") }
            }
        }

        // A synchronous exception from this call is logged with code -1 and clears loading
        // directly, outside runOnMain.
        try {
            adNative.showRewardVideoAutoAd(
                request,
                activity,
                listener,
            )
        } catch (e: Exception) {
            model.setLoading(false)
            logger.logError(-1, e.message)
        }
    }

    /**
     * Loading is cleared before the native is released, so the screen doesn't stay in a loading
     * state after teardown.
     */
    override fun dispose() {
        model.setLoading(false)
        adNative = null
        super.dispose()
    }
}
