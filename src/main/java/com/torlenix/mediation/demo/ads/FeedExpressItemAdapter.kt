/*
 * Shows already-built ad views in a RecyclerView, one per row, each wrapped in a padded
 * FrameLayout made per holder. updateData replaces the view list, and binding moves each view into
 * whichever container shows its position.
 */
package com.torlenix.mediation.demo.ads

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class FeedExpressItemAdapter : RecyclerView.Adapter<FeedExpressItemAdapter.ItemViewHolder>() {
    
    val items = ArrayList<View>()
    
    inner class ItemViewHolder(val container: ViewGroup) : RecyclerView.ViewHolder(container)
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Create a container for our ad views
        val container = FrameLayout(parent.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            // Converts 8dp to pixels, e.g. density 2.75 gives 22 px on every side.
            val padding = (8 * parent.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        return ItemViewHolder(container)
    }
    
    override fun getItemCount(): Int = items.size
    
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A recycled holder still holds the view of the position it showed before.
        holder.container.removeAllViews()
        
        val adView = items[position]
        // A View can have only one parent, so a view still inside another row's container is
        // detached first, or addView would throw.
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }
        holder.container.addView(adView)
    }
    
    fun updateData(data: List<View>) {
        items.clear()
        items.addAll(data)
        // Every row is rebound, since no finer change information is kept.
        notifyDataSetChanged()
    }
}
