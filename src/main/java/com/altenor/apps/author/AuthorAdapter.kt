/*
 * Shows a channel's videos in the search screen's video row, adds each video's duration and short
 * view count, and reports clicks to the listener by position.
 */
package com.altenor.apps.author

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.components.util.Localization
import com.altenor.apps.recommend.ListItemClickListener
import com.altenor.apps.search.SearchResultAdapter
import com.altenor.hdmovie.R
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/**
 * A channel's videos (StreamInfoItem rows); a click picks one.
 */
class AuthorAdapter(private val act: Activity, var mData: ArrayList<Any>, private val listener: ListItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchResultAdapter.holder(parent, R.layout.item_video_row)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // mData holds Any, and only StreamInfoItem entries are bound.
        val item = mData[position] as? StreamInfoItem ?: return
        SearchResultAdapter.bindVideoRow(holder.itemView, item.thumbnailUrl, item.name)
        holder.itemView.findViewById<TextView>(R.id.tv_duration).text = Localization.getDurationString(item.duration)
        // For example, 1234567 views shows as 1.2M.
        holder.itemView.findViewById<TextView>(R.id.itemDetailView).text = Localization.shortCount(act, item.viewCount)
        // adapterPosition is read at click time, so it follows later moves; it is NO_POSITION (-1)
        // once the row has been removed.
        holder.itemView.setOnClickListener { listener.onItemClickListener(holder.adapterPosition) }
    }
}
