/*
 * Binds self-rendered native feed ads to RecyclerView rows: each holder fills icon, title,
 * description, media view and poster from the ad, registers the row's buttons with the ad and sets
 * a download listener. Interaction and download events reach interactionCallback as their callback
 * names. Click targets are cleared both before binding and on recycling, so handlers set for one
 * ad do not linger on a reused row. Each holder remembers its last bound ad so download listeners
 * of earlier ads stop touching its button.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torlenix.mediation.demo.databinding.FeedItemBinding
import com.tapsdk.tapad.group.ads.DirichletAppDownloadListener
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd

class FeedNativeItemAdapter(
    val activity: Activity,
    private val interactionCallback: (String) -> Unit = {},
) : RecyclerView.Adapter<FeedNativeItemAdapter.ItemViewHolder>() {

    // Backing list, replaced as a whole by updateData.
    private val data = ArrayList<DirichletNativeFeedAd>()

    inner class ItemViewHolder(val binding: FeedItemBinding) : RecyclerView.ViewHolder(binding.root) {
        // The ad bound last; download callbacks of an ad bound before it leave the button alone.
        private var boundAd: DirichletNativeFeedAd? = null

        // One listener per holder, reused for every ad it binds; it passes only the event name on,
        // not the view or ad.
        private val interactionListener = object : DirichletNativeFeedAd.AdInteractionListener {
            override fun onAdClick(view: View, ad: DirichletNativeFeedAd) {
                interactionCallback("onAdClick")
            }

            override fun onAdShow(ad: DirichletNativeFeedAd) {
                interactionCallback("onAdShow")
            }

            override fun onDownloadWindowConfirm(ad: DirichletNativeFeedAd) {
                interactionCallback("onDownloadWindowConfirm")
            }
        }

        // Order matters: targets are cleared, then boundAd is set before the new download listener
        // can fire for this ad.
        fun initWith(ad: DirichletNativeFeedAd) {
            clearClickTargets()
            boundAd = ad
            initWithOther(ad)
        }

        // btnDetails is hidden here and shown again in initWithOther; all three views lose any
        // click or touch listener and clickability.
        fun clearClickTargets() {
            binding.btnDetails.visibility = View.GONE
            listOf(binding.btnDetails, binding.btnDownload, binding.customContainer).forEach { view ->
                view.setOnClickListener(null)
                view.setOnTouchListener(null)
                view.isClickable = false
            }
        }

        /**
         * Example for init with video and normal images.
         */
        private fun initWithOther(ad: DirichletNativeFeedAd) {
            // logo 加载
            Glide.with(binding.imgLogo).load(ad.iconUrl).into(binding.imgLogo)

            // 标题 描述 更新
            binding.textTitle.text = ad.title
            binding.textDesc.text = ad.description

            // 设置logo视图布局参数
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                // Asks for the ad's logo at the top-left corner.
                gravity = Gravity.TOP or Gravity.LEFT
            }
            ad.setLogoLayoutParams(layoutParams)

            // 加载视频、自渲染时设置 adView
            // Emptied for every ad, so a recycled holder never shows the previous ad's view.
            binding.videoContainer.removeAllViews()
            if (ad.adView != null) {
                // The same adView can still sit in another holder's videoContainer and must be
                // detached before it is added here.
                val viewParent = ad.adView?.parent
                if (viewParent is ViewGroup) {
                    viewParent.removeView(ad.adView)
                }
                binding.videoContainer.addView(ad.adView)
            }

            // 设置交互
            // 不管广告是否有交互类型都显示交互按钮
            binding.btnDetails.visibility = View.VISIBLE

            // nativeAdContainer is the root, btnDetails goes in the first view list and
            // btnDownload in the second, with events reported through interactionListener.
            ad.registerViewForInteraction(
                activity,
                binding.nativeAdContainer,
                listOf(binding.btnDetails),
                listOf(binding.btnDownload),
                interactionListener,
            )

            // An empty imageInfoList, as a video-only ad has, loads null and leaves no poster.
            Glide.with(binding.imgPoster).load(ad.imageInfoList.firstOrNull()?.imageUrl).into(binding.imgPoster)

            // 下载类广告（interactionType 为 1）
            if (ad.interactionType == 1) {
                binding.btnDownload.text = "立即下载"
            } else {
                // Every interactionType other than 1, including unknown values, gets this label.
                binding.btnDownload.text = "点击前往"
            }

            // 设置下载回调
            ad.setDownloadListener(object : DirichletAppDownloadListener {
                override fun onIdle() {}

                override fun onDownloadStart() {
                    interactionCallback("onDownloadStart")
                }

                override fun onDownloadComplete() {
                    // If the holder has since been bound to another ad, the button is left alone,
                    // but the callback still fires.
                    if (boundAd === ad) binding.btnDownload.text = "开始安装"
                    interactionCallback("onDownloadComplete")
                }

                override fun onInstalled() {
                    interactionCallback("onInstalled")
                }

                override fun onUpdateDownloadProgress(percent: Int) {
                    // Progress is shown as the bare number, e.g. 45 becomes "45".
                    if (boundAd === ad) binding.btnDownload.text = percent.toString()
                }

                override fun onDownloadError() {
                    interactionCallback("onDownloadError")
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = FeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // position indexes data directly, so it must stay within getItemCount.
        holder.initWith(data[position])
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        // Clears this row's click targets before the holder goes back to the pool.
        holder.clearClickTargets()
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int = data.size

    // The parameter shadows the field, so this.data names the adapter's list.
    fun updateData(data: List<DirichletNativeFeedAd>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }
}
