/*
 * A RecyclerView adapter shows a fixed list of 20 slots, with native feed ads scattered among
 * empty placeholder rows. updateData refills the slots, onCreateViewHolder picks a layout by
 * whether a slot holds an ad, and ItemViewHolder.bind wires the ad's views according to the
 * current register mode. Depending on the mode, clicks go through the ad's
 * registerViewForInteraction, or open FeedItemActivity after the ad is stored in FeedItemAdStore
 * under a key passed as an Intent extra. When the listener reports a download confirmation, a
 * full-screen confirm layout is added over the activity's content view.
 */
package com.torlenix.mediation.demo.scene

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torlenix.mediation.demo.R
import com.torlenix.mediation.demo.databinding.FeedItemSceneBinding
import com.torlenix.mediation.demo.util.SafeToast
import com.tapsdk.tapad.group.ads.DirichletAppDownloadListener
import com.tapsdk.tapad.group.ads.DirichletDownloadConfirmFrameLayout
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd
import com.tapsdk.tapad.group.ads.entities.ImageInfo

class FeedItemNativeAdapter(
    private val activity: Activity,
    private var registerMode: FeedItemRegisterMode = FeedItemRegisterMode.ITEM_AND_DETAIL,
    private val onDetailOpened: () -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_EMPTY = 0
        private const val VIEW_TYPE_AD = 1
        private const val MAX_ITEM_COUNT = 20
        private const val DOWNLOAD_CONFIRM_TAG = "feed_item_download_confirm"
    }

    // Holds exactly MAX_ITEM_COUNT entries, both after construction and after updateData; a null
    // entry is an empty slot.
    private val displayItems = MutableList<DirichletNativeFeedAd?>(MAX_ITEM_COUNT) { null }

    override fun getItemViewType(position: Int): Int {
        // The view type depends only on the slot's content, so an empty slot never gets an
        // ItemViewHolder.
        return if (displayItems[position] == null) VIEW_TYPE_EMPTY else VIEW_TYPE_AD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_AD) {
            val binding = FeedItemSceneBinding.inflate(inflater, parent, false)
            ItemViewHolder(binding)
        } else {
            val view = inflater.inflate(R.layout.feed_item_scene_empty, parent, false)
            EmptyViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Empty slots bind nothing; their layout is static.
        val ad = displayItems[position] ?: return
        if (holder is ItemViewHolder) {
            holder.bind(ad)
        }
    }

    // For example, with 3 ads the shuffle may pick slots 15, 2 and 7, which are sorted to 2, 7 and
    // 15, so the first ad lands in slot 2. If more than 20 ads are passed, only the first 20 are
    // kept, and zip stops at the shorter list.
    fun updateData(items: List<DirichletNativeFeedAd>) {
        // Resetting to all nulls ensures no ad from the previous call stays in a slot.
        displayItems.clear()
        repeat(MAX_ITEM_COUNT) {
            displayItems.add(null)
        }
        // Spread the ads over random slots, keeping their order; other slots stay empty
        items.take(MAX_ITEM_COUNT)
            .zip((0 until MAX_ITEM_COUNT).shuffled().take(items.size).sorted())
            .forEach { (ad, index) ->
                displayItems[index] = ad
            }
        // Any slot may switch between empty and ad, so the whole list is refreshed.
        notifyDataSetChanged()
    }

    // Does nothing when the mode is unchanged; otherwise every item rebinds so its registration
    // and listeners follow the new mode.
    fun updateRegisterMode(mode: FeedItemRegisterMode) {
        if (registerMode == mode) {
            return
        }
        registerMode = mode
        notifyDataSetChanged()
    }

    // Re-runs bind for every ad slot with the current mode.
    fun rebindItems() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = displayItems.size

    inner class ItemViewHolder(
        private val binding: FeedItemSceneBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(ad: DirichletNativeFeedAd) {
            Glide.with(binding.imgLogo).load(ad.iconUrl).into(binding.imgLogo)
            binding.textTitle.text = ad.title ?: ""
            binding.textDesc.text = ad.description ?: ""
            binding.btnDetail.text = "详情"
            // Holders are recycled across ads and modes, so old listeners are cleared first.
            // Otherwise, for example, a holder last bound in ITEM_AND_DETAIL would keep its
            // container click in ITEM_SELF_WINDOW.
            binding.nativeAdContainer.setOnClickListener(null)
            binding.contentContainer.setOnClickListener(null)
            binding.btnDetail.setOnClickListener(null)

            val logoLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.LEFT
            }
            ad.setLogoLayoutParams(logoLayoutParams)
            // The self-window flag is true only in ITEM_SELF_WINDOW.
            ad.setIsSelfDoubleWindow(registerMode == FeedItemRegisterMode.ITEM_SELF_WINDOW)

            // DETAIL_ONLY skips this registration, so its list items report no show or click
            // through interactionListener.
            if (
                registerMode == FeedItemRegisterMode.ITEM_AND_DETAIL ||
                registerMode == FeedItemRegisterMode.ITEM_SELF_WINDOW
            ) {
                // ITEM_AND_DETAIL registers the button and container as click views, while
                // ITEM_SELF_WINDOW registers only contentContainer, as a creative view.
                val clickViews: List<View> = when (registerMode) {
                    FeedItemRegisterMode.ITEM_SELF_WINDOW -> emptyList()
                    else -> listOf(binding.btnDetail, binding.nativeAdContainer)
                }
                val creativeViews: List<View> = when (registerMode) {
                    FeedItemRegisterMode.ITEM_SELF_WINDOW -> listOf(binding.contentContainer)
                    else -> emptyList()
                }
                ad.registerViewForInteraction(
                    activity,
                    binding.nativeAdContainer,
                    clickViews,
                    creativeViews,
                    interactionListener
                )
            }

            // These plain listeners are set after registration. In ITEM_SELF_WINDOW, only the
            // button opens the detail screen.
            when (registerMode) {
                FeedItemRegisterMode.ITEM_SELF_WINDOW -> {
                    binding.btnDetail.setOnClickListener {
                        openDetail(ad)
                    }
                }

                FeedItemRegisterMode.DETAIL_ONLY,
                FeedItemRegisterMode.ITEM_AND_DETAIL -> {
                    binding.nativeAdContainer.setOnClickListener {
                        openDetail(ad)
                    }
                    binding.btnDetail.setOnClickListener {
                        openDetail(ad)
                    }
                }
            }
        }

        /**
         * One listener per holder, reused for every ad the holder binds; it shows short toasts for
         * click, impression and download prompt.
         */
        private val interactionListener = object :
            DirichletNativeFeedAd.AdInteractionListener {
            override fun onAdClick(view: View, ad: DirichletNativeFeedAd) {
                SafeToast.showShort(activity, "点击")
            }

            override fun onAdShow(ad: DirichletNativeFeedAd) {
                SafeToast.showShort(activity, "曝光")
            }

            override fun onDownloadWindowConfirm(ad: DirichletNativeFeedAd?) {
                SafeToast.showShort(activity, "下载弹窗")

                // The confirm layout is built only when the ad is non-null.
                if (ad != null) {
                    showDownloadConfirmFrameLayout(ad)
                }
            }
        }
    }

    // onDetailOpened runs before the launch. The ad reaches FeedItemActivity only as a store key,
    // not as an Intent payload.
    private fun openDetail(ad: DirichletNativeFeedAd) {
        onDetailOpened()
        val adKey = FeedItemAdStore.put(ad)
        activity.startActivity(Intent(activity, FeedItemActivity::class.java).apply {
            putExtra(FeedItemActivity.EXTRA_AD_KEY, adKey)
        })
    }

    internal fun showDownloadConfirmFrameLayout(ad: DirichletNativeFeedAd) {
        val rootContainer = activity.findViewById<FrameLayout>(android.R.id.content)
        // Keeps at most one confirm layout: an earlier one, found by its tag, has its download
        // cancelled and is removed before a new one is built.
        val existing = rootContainer.findViewWithTag<View>(DOWNLOAD_CONFIRM_TAG)
        if (existing is DirichletDownloadConfirmFrameLayout) {
            existing.cancelDownload()
            rootContainer.removeView(existing)
        }

        val confirmFrameLayout = object : DirichletDownloadConfirmFrameLayout(activity) {}
        confirmFrameLayout.tag = DOWNLOAD_CONFIRM_TAG
        // Binds the layout to this ad, so confirmDownload and cancelDownload below act on it.
        confirmFrameLayout.setAdData(ad)
        confirmFrameLayout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Attaching the inflated views to confirmFrameLayout lets the findViewById calls below
        // find the dialog views.
        LayoutInflater.from(activity).inflate(
            R.layout.dialog_download_confirm,
            confirmFrameLayout,
            true
        )

        // Only the first image is loaded; with no images, the ImageView keeps its layout default.
        val imageInfo: ImageInfo? = ad.imageInfoList?.firstOrNull()
        val dialogImage = confirmFrameLayout.findViewById<ImageView>(R.id.dialog_image)
        if (imageInfo != null) {
            Glide.with(activity).load(imageInfo.imageUrl).into(dialogImage)
        }

        // A missing compliance object, or a missing field, shows "-".
        val compliance = ad.complianceInfo
        confirmFrameLayout.findViewById<TextView>(R.id.dialog_app_name_value).text =
            compliance?.appName ?: "-"
        confirmFrameLayout.findViewById<TextView>(R.id.dialog_app_version_value).text =
            compliance?.appVersion ?: "-"
        confirmFrameLayout.findViewById<TextView>(R.id.dialog_developer_value).text =
            compliance?.developerName ?: "-"
        confirmFrameLayout.findViewById<TextView>(R.id.dialog_privacy_value).text =
            compliance?.privacyUrl ?: "-"
        confirmFrameLayout.findViewById<TextView>(R.id.dialog_function_value).text =
            compliance?.functionDescUrl ?: "-"
        confirmFrameLayout.findViewById<TextView>(R.id.dialog_permission_value).text =
            compliance?.permissionUrl ?: "-"

        val statusText = confirmFrameLayout.findViewById<TextView>(R.id.dialog_download_status)
        // Progress is shown as a percentage; for example, 42 becomes "下载中: 42%". Only start and
        // progress make the status view visible.
        ad.setDownloadListener(object : DirichletAppDownloadListener {
            override fun onDownloadStart() {
                statusText.visibility = View.VISIBLE
                statusText.text = "开始下载"
            }

            override fun onUpdateDownloadProgress(progress: Int) {
                statusText.visibility = View.VISIBLE
                statusText.text = "下载中: $progress%"
            }

            override fun onDownloadComplete() {
                statusText.text = "下载完成"
            }

            override fun onDownloadError() {
                statusText.text = "下载失败"
            }

            override fun onInstalled() {
                statusText.text = "安装完成"
            }

            override fun onIdle() {
            }
        })

        // Each exit path (confirm, cancel or back) also removes the layout from the root
        // container.
        confirmFrameLayout.findViewById<Button>(R.id.dialog_confirm_btn).setOnClickListener {
            confirmFrameLayout.confirmDownload()
            rootContainer.removeView(confirmFrameLayout)
        }
        confirmFrameLayout.findViewById<Button>(R.id.dialog_cancel_btn).setOnClickListener {
            confirmFrameLayout.cancelDownload()
            rootContainer.removeView(confirmFrameLayout)
        }
        // The layout must hold focus for its key listener to receive the back key.
        confirmFrameLayout.isFocusableInTouchMode = true
        confirmFrameLayout.requestFocus()
        confirmFrameLayout.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                confirmFrameLayout.cancelDownload()
                rootContainer.removeView(confirmFrameLayout)
                true
            } else {
                false
            }
        }

        // Added last, so the layout sits above the existing content.
        rootContainer.addView(confirmFrameLayout)
    }

    // Holder for placeholder slots; it needs no fields because nothing is bound.
    private class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
