/*
 * Binds each RecomData entry of data to an item_recom_playlist row and reports taps only through
 * onListClickListener. The list is used as given, so its owner changes it and then notifies the
 * adapter.
 */
package com.altenor.apps.recommend

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.recommend.model.RecomData
import com.altenor.apps.search.SearchResultAdapter
import com.bumptech.glide.Glide
import com.altenor.hdmovie.R

/**
 * Playlist cards (RecomData): thumbnail, name and number of videos; a click opens the playlist.
 */
class RecomAdapter(private val ctx: Context, val data: ArrayList<Any>, private val listener: ListItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchResultAdapter.holder(parent, R.layout.item_recom_playlist)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every entry must be a RecomData; any other type throws on this cast.
        val item = data[position] as RecomData
        Glide.with(ctx).load(item.thumbnailUrl).into(holder.itemView.findViewById<ImageView>(R.id.itemThumbnailView))
        holder.itemView.findViewById<TextView>(R.id.itemTitleView).text = item.name
        // The count is shown as a plain number, such as 42, without short formatting.
        holder.itemView.findViewById<TextView>(R.id.tv_stream_count).text = item.streamCount.toString()
        // adapterPosition is read at click time, so the position stays right after inserts or
        // removals; it is -1 if the row has already been removed.
        holder.itemView.setOnClickListener { listener.onListClickListener(holder.adapterPosition) }
    }
}
