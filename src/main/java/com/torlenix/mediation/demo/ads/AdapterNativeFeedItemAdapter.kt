/*
 * Shows native feed ad sessions as RecyclerView rows. updateData replaces the whole list, and
 * onBindViewHolder hands each session to a holder. The holder fills text, images and any media
 * view, then installs an event sink that turns SDK events into short labels for
 * interactionCallback, and finally binds the session to its views. The holder and the sink share
 * the download button, and recycling drops the media view and clears image loads.
 */
package com.torlenix.mediation.demo.ads

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torlenix.mediation.demo.R
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedBinding
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession

/**
 * 把原生信息流广告会话渲染为 RecyclerView 列表项，并把广告事件转发给 interactionCallback。
 */
class AdapterNativeFeedItemAdapter(
    private val activity: Activity,
    private val interactionCallback: (String) -> Unit = {}
) : RecyclerView.Adapter<AdapterNativeFeedItemAdapter.ItemViewHolder>() {

    // Backing list in display order; it changes only through updateData, and adapter positions
    // index straight into it.
    private val sessions = mutableListOf<AdapterNativeFeedSession>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself; the
        // parent is passed only so the root's layout params are built for it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int = sessions.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(sessions[position])
    }

    // Empties the media container and image loads before the holder is reused, so a later bind
    // starts from blank views.
    override fun onViewRecycled(holder: ItemViewHolder) {
        holder.recycle()
        super.onViewRecycled(holder)
    }

    // Replaces every session in two notified steps: all old rows are reported removed, then all
    // new rows inserted. For example, going from 3 sessions to 2 sends remove(0, 3) then insert(0,
    // 2); an empty side skips its notification, so an update from empty to empty notifies nothing.
    fun updateData(next: List<AdapterNativeFeedSession>) {
        val previousSize = sessions.size
        sessions.clear()
        if (previousSize > 0) {
            notifyItemRangeRemoved(0, previousSize)
        }
        sessions.addAll(next)
        if (next.isNotEmpty()) {
            notifyItemRangeInserted(0, next.size)
        }
    }

    // Inner class so the event sink and session.bind can reach the adapter's activity and
    // interactionCallback.
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nativeContainer: FrameLayout = itemView.findViewById(R.id.native_ad_container)
        private val customContainer: FrameLayout = itemView.findViewById(R.id.custom_container)
        private val downloadButton: Button = itemView.findViewById(R.id.btn_download)
        private val titleView: TextView = itemView.findViewById(R.id.text_title)
        private val descriptionView: TextView = itemView.findViewById(R.id.text_desc)
        private val iconView: ImageView = itemView.findViewById(R.id.img_logo)
        private val posterView: ImageView = itemView.findViewById(R.id.img_poster)
        private val videoContainer: FrameLayout = itemView.findViewById(R.id.video_container)
        // The session bound last; a sink of a session bound before it leaves the button alone.
        private var boundSession: AdapterNativeFeedSession? = null

        /**
         * Fills one row in a fixed order: text, images, media view and event sink first, and the
         * SDK binding of the session last.
         */
        fun bind(session: AdapterNativeFeedSession) {
            boundSession = session
            titleView.text = session.title
            descriptionView.text = session.description
            // 交互类型 1 表示下载类广告
            downloadButton.text = if (session.interactionType == 1) "立即下载" else "点击前往"

            // Glide.with(view) ties each load to that view; loading into the same view again
            // replaces the earlier request. firstOrNull gives null when the session has no images.
            Glide.with(iconView).load(session.iconUrl).into(iconView)
            Glide.with(posterView).load(session.images.firstOrNull()?.url).into(posterView)

            // Emptied on every bind so a media view from the session shown before never stays next
            // to the new one.
            videoContainer.removeAllViews()
            val mediaView = session.mediaView
            if (mediaView != null) {
                (mediaView.parent as? ViewGroup)?.removeView(mediaView)
                // Before this, the media view is detached from any former parent, since a View
                // that still has a parent cannot be added to another; here it fills the container.
                videoContainer.addView(mediaView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                videoContainer.visibility = View.VISIBLE
            } else {
                // Without a media view the container is hidden and takes no space in the row.
                videoContainer.visibility = View.GONE
            }

            // Each bind installs a fresh sink on the session. Every event becomes a fixed label
            // for interactionCallback, and only download progress and completion also change the
            // button text.
            session.setEventSink(
                object : AdapterAdEventSink {
                    override fun onClick(view: View) {
                        interactionCallback("onAdClick")
                    }

                    override fun onCreativeClick(view: View) {
                        interactionCallback("onCreativeClick")
                    }

                    override fun onShow(view: View) {
                        interactionCallback("onAdShow")
                    }

                    override fun onClose() {
                        interactionCallback("onAdClose")
                    }

                    override fun onDownloadStart(apkSize: Long, appName: String?, fileName: String?) {
                        interactionCallback("onDownloadStart")
                    }

                    override fun onDownloadProgress(
                        apkSize: Long,
                        totalBytes: Long,
                        currentBytes: Long,
                        appName: String?,
                        fileName: String?
                    ) {
                        // Percent done by integer division, clamped to 0..100. For example, 512 of
                        // 2048 bytes gives 51200 / 2048 = 25. A total of zero or less gives 0
                        // rather than dividing by zero.
                        val progress = if (totalBytes > 0) {
                            ((currentBytes * 100L) / totalBytes).coerceIn(0L, 100L)
                        } else {
                            0L
                        }
                        // Progress updates the button only; no label is sent to
                        // interactionCallback for it.
                        if (boundSession === session) downloadButton.text = "$progress%"
                    }

                    override fun onDownloadComplete(apkSize: Long, totalBytes: Long, appName: String?, fileName: String?) {
                        // The completion label is sent even when the holder now shows another
                        // session, but the button text changes only for the session bound now.
                        if (boundSession === session) downloadButton.text = "开始安装"
                        interactionCallback("onDownloadComplete")
                    }

                    override fun onDownloadFailure(
                        apkSize: Long,
                        totalBytes: Long,
                        currentBytes: Long,
                        appName: String?,
                        fileName: String?,
                        errorCode: Int,
                        errorMessage: String?
                    ) {
                        // A null message becomes empty, so code 3 with no message yields
                        // "onDownloadError 3 " with a trailing space.
                        interactionCallback("onDownloadError $errorCode ${errorMessage.orEmpty()}")
                    }

                    override fun onInstalled(apkSize: Long, appName: String?, fileName: String?) {
                        interactionCallback("onInstalled")
                    }

                    override fun onVideoPrepared() {
                        interactionCallback("onVideoPrepared")
                    }

                    override fun onVideoStart() {
                        interactionCallback("onVideoStart")
                    }

                    override fun onVideoPause() {
                        interactionCallback("onVideoPause")
                    }

                    override fun onVideoComplete(durationMillis: Long) {
                        interactionCallback("onVideoComplete")
                    }

                    override fun onVideoFailure(errorCode: Int, errorMessage: String?) {
                        interactionCallback("onVideoError $errorCode ${errorMessage.orEmpty()}")
                    }
                }
            )
            // Called after the text, images, media view and sink are set. It passes the native
            // container, the custom container list and the download button list, plus layout
            // params and two false flags.
            session.bind(
                activity,
                AdapterNativeFeedBinding(
                    nativeContainer,
                    listOf(customContainer),
                    listOf(downloadButton),
                    FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        // Puts whatever uses these params at the top-start corner, which is
                        // top-left in left-to-right layouts.
                        gravity = Gravity.TOP or Gravity.START
                    },
                    false,
                    false
                )
            )
        }

        /**
         * Frees the row for reuse by removing the media view and clearing both image targets. The
         * sink and boundSession stay as they are until the next bind replaces them.
         */
        fun recycle() {
            videoContainer.removeAllViews()
            Glide.with(iconView).clear(iconView)
            Glide.with(posterView).clear(posterView)
        }
    }
}
