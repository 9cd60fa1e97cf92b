/*
 * Shows the detail screen for one native feed ad that is passed in by a string key. onCreate reads
 * the key from saved state or from the launching intent and fetches the ad from FeedItemAdStore.
 * bindAd then fills in the image, the compliance fields and the logo position, and registers the
 * download button for interaction. Two nested listeners hold the activity weakly, and the download
 * callbacks drive the mark methods, which keep downloadState and the button label in step.
 * onDestroy drops the stored ad unless the activity is only being recreated.
 */
package com.torlenix.mediation.demo.scene

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.torlenix.mediation.demo.DemoActivity
import com.torlenix.mediation.demo.databinding.ActivityFeedItemDetailBinding
import com.torlenix.mediation.demo.privacy.DemoPrivacy
import com.torlenix.mediation.demo.util.SafeToast
import com.tapsdk.tapad.group.ads.DirichletAppDownloadListener
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd
import java.lang.ref.WeakReference

class FeedItemActivity : DemoActivity() {

    private lateinit var binding: ActivityFeedItemDetailBinding
    private lateinit var interactionListener: DirichletNativeFeedAd.AdInteractionListener
    private lateinit var downloadListener: DirichletAppDownloadListener

    private var nativeAd: DirichletNativeFeedAd? = null
    private var adKey: String? = null
    private var downloadState = DetailDownloadState.IDLE

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved bundle reaches super only when hasConsent is true. When requireConsent returns
        // false, onCreate returns before binding, the listeners and adKey are set, so onDestroy
        // then passes a null key, which remove ignores.
        super.onCreate(savedInstanceState.takeIf { DemoPrivacy.hasConsent(this) })
        if (!DemoPrivacy.requireConsent(this)) return
        binding = ActivityFeedItemDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        interactionListener = FeedItemInteractionListener(this)
        downloadListener = FeedItemDownloadListener(this)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // Saved state takes priority over the intent, so a recreated instance finds the same ad.
        // If both are null, get returns null and the screen closes below.
        adKey = savedInstanceState?.getString(EXTRA_AD_KEY)
            ?: intent.getStringExtra(EXTRA_AD_KEY)
        nativeAd = FeedItemAdStore.get(adKey)

        val ad = nativeAd
        if (ad == null) {
            SafeToast.showShort(this, "广告数据为空")
            finish()
            return
        }
        bindAd(ad)
    }

    private fun bindAd(ad: DirichletNativeFeedAd) {
        // Only the first image is shown, and a null or empty list clears the view instead.
        val imageInfo = ad.imageInfoList?.firstOrNull()
        if (imageInfo != null) {
            Glide.with(binding.detailImage)
                .load(imageInfo.imageUrl)
                .into(binding.detailImage)
        } else {
            binding.detailImage.setImageDrawable(null)
        }

        // Each field shows "-" when either the whole info object or that single field is null.
        ad.complianceInfo.let { info ->
            binding.detailAppNameValue.text = info?.appName ?: "-"
            binding.detailAppVersionValue.text = info?.appVersion ?: "-"
            binding.detailDeveloperValue.text = info?.developerName ?: "-"
            binding.detailPrivacyValue.text = info?.privacyUrl ?: "-"
            binding.detailFunctionValue.text = info?.functionDescUrl ?: "-"
            binding.detailPermissionValue.text = info?.permissionUrl ?: "-"
        }

        val logoLp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP or Gravity.LEFT
        }
        ad.setLogoLayoutParams(logoLp)

        // The label is reset to its idle text before the listener is attached, so the button
        // starts from a known state.
        updateDownloadText(ad)
        ad.setDownloadListener(downloadListener)
        // detailDownloadBtn is given in both view lists, and the interaction listener receives the
        // show, click and download-window callbacks.
        ad.registerViewForInteraction(
            this,
            binding.detailNativeContainer,
            listOf(binding.detailDownloadBtn),
            listOf(binding.detailDownloadBtn),
            interactionListener
        )
    }

    private fun updateDownloadText(ad: DirichletNativeFeedAd) {
        // This discards any earlier progress state, and onIdle relies on it to put the button back
        // to its idle text.
        downloadState = DetailDownloadState.IDLE
        // Interaction type 1 is a download ad
        binding.detailDownloadBtn.text = if (ad.interactionType == 1) {
            "立即下载"
        } else {
            "点击前往"
        }
    }

    /**
     * Confirming while DOWNLOADING cancels the download and marks it paused. In every other state,
     * confirming calls confirmDownload, so a second confirm toggles back.
     */
    private fun handleDownloadWindowConfirm(ad: DirichletNativeFeedAd?) {
        if (ad == null) return
        if (downloadState == DetailDownloadState.DOWNLOADING) {
            ad.cancelDownload()
            markDownloadPaused()
        } else {
            ad.confirmDownload()
        }
    }

    private fun markDownloadStarted() {
        downloadState = DetailDownloadState.DOWNLOADING
        binding.detailDownloadBtn.text = "下载中 0%"
    }

    private fun markDownloadProgress(percent: Int) {
        // A progress callback also sets DOWNLOADING, even without a start first. For example,
        // percent 42 gives "下载中 42%". The value is not clamped.
        downloadState = DetailDownloadState.DOWNLOADING
        binding.detailDownloadBtn.text = "下载中 $percent%"
    }

    private fun markDownloadPaused() {
        // The toast appears only on entering PAUSED. If a cancel here is followed by an
        // onDownloadPause callback, the second call sees alreadyPaused and stays silent.
        val alreadyPaused = downloadState == DetailDownloadState.PAUSED
        downloadState = DetailDownloadState.PAUSED
        binding.detailDownloadBtn.text = "继续下载"
        if (!alreadyPaused) {
            SafeToast.showShort(this, "已暂停")
        }
    }

    private fun markDownloadComplete() {
        downloadState = DetailDownloadState.COMPLETE
        binding.detailDownloadBtn.text = "安装"
    }

    private fun markDownloadError() {
        downloadState = DetailDownloadState.ERROR
        binding.detailDownloadBtn.text = "重新下载"
    }

    private fun markInstalled() {
        downloadState = DetailDownloadState.INSTALLED
        binding.detailDownloadBtn.text = "打开"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is kept so the recreated instance can look up the same ad, which onDestroy
        // leaves in the store during configuration changes.
        outState.putString(EXTRA_AD_KEY, adKey)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a real exit removes the entry. A rotation keeps it for the new instance.
        if (!isChangingConfigurations) {
            FeedItemAdStore.remove(adKey)
        }
    }

    /**
     * Only DOWNLOADING and PAUSED are ever read back. The other values only record the last
     * callback.
     */
    private enum class DetailDownloadState {
        IDLE,
        DOWNLOADING,
        PAUSED,
        COMPLETE,
        INSTALLED,
        ERROR
    }

    private class FeedItemInteractionListener(
        activity: FeedItemActivity
    ) : DirichletNativeFeedAd.AdInteractionListener {
        /**
         * Each callback that shows a toast or runs handleDownloadWindowConfirm first checks that
         * the activity is still referenced, not destroyed and not finishing, so late callbacks
         * after closing do nothing.
         */
        private val activityRef = WeakReference(activity)

        override fun onAdShow(ad: DirichletNativeFeedAd?) {
            showToast("曝光")
        }

        override fun onAdClick(view: View?, ad: DirichletNativeFeedAd?) {
            showToast("点击")
        }

        override fun onDownloadWindowConfirm(ad: DirichletNativeFeedAd?) {
            activityRef.get()?.takeIf { !it.isDestroyed && !it.isFinishing }?.apply {
                SafeToast.showShort(this, "下载弹窗确认")
                handleDownloadWindowConfirm(ad)
            }
        }

        private fun showToast(message: String) {
            activityRef.get()
                ?.takeIf { !it.isDestroyed && !it.isFinishing }
                ?.let { SafeToast.showShort(it, message) }
        }
    }

    private class FeedItemDownloadListener(
        activity: FeedItemActivity
    ) : DirichletAppDownloadListener {
        private val activityRef = WeakReference(activity)

        override fun onIdle() {
            // Unlike the other callbacks, this one checks only that the activity is still
            // referenced, then resets the button through updateDownloadText.
            activityRef.get()?.apply {
                nativeAd?.let { updateDownloadText(it) }
            }
        }

        override fun onDownloadStart() {
            updateDownloadState { it.markDownloadStarted() }
            showToast("开始下载")
        }

        override fun onDownloadComplete() {
            updateDownloadState { it.markDownloadComplete() }
        }

        override fun onUpdateDownloadProgress(percent: Int) {
            updateDownloadState { it.markDownloadProgress(percent) }
        }

        override fun onDownloadError() {
            updateDownloadState { it.markDownloadError() }
            showToast("下载错误")
        }

        override fun onInstalled() {
            updateDownloadState { it.markInstalled() }
            showToast("安装完成")
        }

        override fun onDownloadPause() {
            updateDownloadState { it.markDownloadPaused() }
        }

        private fun updateDownloadState(
            update: (FeedItemActivity) -> Unit
        ) {
            // Updates are applied only while the activity is referenced, not destroyed and not
            // finishing.
            activityRef.get()?.takeIf { !it.isDestroyed && !it.isFinishing }?.apply {
                update(this)
            }
        }

        private fun showToast(message: String) {
            activityRef.get()
                ?.takeIf { !it.isDestroyed && !it.isFinishing }
                ?.let { SafeToast.showShort(it, message) }
        }
    }

    companion object {
        /**
         * This value serves as both the intent extra name and the saved-state key.
         */
        const val EXTRA_AD_KEY = "feed_item_ad_key"
    }
}
