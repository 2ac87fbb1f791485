/*
 * Picks each row's type from the entry's class: a FeedBean is type 0 with item_video_row, and
 * anything else is type 1 with banner_rectangle. Video rows get their thumbnail and title through
 * bindVideoRow, then duration and view count from statisticsNoShow, and report clicks through
 * onItemClickListener. Other rows only load a banner into the row. The companion's holder is
 * reused by other adapters for their own layouts.
 */
package com.altenor.apps.search

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.components.util.Localization
import com.altenor.apps.model.FeedBean
import com.altenor.apps.recommend.ListItemClickListener
import com.altenor.apps.xuefeng.Iron.IronBannerUtils
import com.bumptech.glide.Glide
import com.altenor.hdmovie.R

/**
 * Video rows (FeedBean) and ad rows (the String "MERC", an ironSource rectangle). It shows the
 * very list it is given, so a caller may change that list and notify.
 */
class SearchResultAdapter(private val act: Activity, private var data: ArrayList<Any>, private val listener: ListItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setData(list: ArrayList<Any>) {
        // Replaces the list reference rather than copying it, so the caller's list and this
        // adapter stay in step.
        data = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    /**
     * Any entry that is not a FeedBean counts as a banner row, not only the ad marker.
     */
    override fun getItemViewType(position: Int) = if (data[position] is FeedBean) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        holder(parent, if (viewType == 0) R.layout.item_video_row else R.layout.banner_rectangle)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        if (bean !is FeedBean) {
            // The banner layout's root must be a LinearLayout, and the banner is loaded again on
            // every bind.
            IronBannerUtils.getInstance().loadBanner(act, holder.itemView as LinearLayout, true)
            return
        }
        bindVideoRow(holder.itemView, bean.imgurl, bean.title)
        val stats = bean.statisticsNoShow
        // duration is in minutes, so 2.5 becomes 150 seconds before formatting.
        holder.itemView.findViewById<TextView>(R.id.tv_duration).text =
            if (stats == null) "" else Localization.getDurationString((stats.duration * 60).toLong())
        // Fractional view counts are cut to whole numbers before the short count is formatted.
        holder.itemView.findViewById<TextView>(R.id.itemDetailView).text =
            if (stats == null) "" else Localization.shortCount(act, stats.viewCount.toLong())
        // Position is read at click time; banner rows never get a listener, so listeners only see
        // video positions.
        holder.itemView.setOnClickListener { listener.onItemClickListener(holder.adapterPosition) }
    }

    companion object {
        /** A holder for a row of this layout. */
        fun holder(parent: ViewGroup, layout: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

        /** Fills item_video_row's thumbnail and title. */
        fun bindVideoRow(row: View, thumbnail: String?, title: String?) {
            // Glide.with(row) ties the image load to the row view's lifecycle.
            Glide.with(row).load(thumbnail).into(row.findViewById<ImageView>(R.id.itemThumbnailView))
            row.findViewById<TextView>(R.id.itemTitleView).text = title
        }
    }
}
