package com.altenor.apps.ugc

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.model.FeedBean
import com.altenor.apps.recommend.ListItemClickListener
import com.altenor.apps.search.SearchResultAdapter
import com.bumptech.glide.Glide
import com.altenor.hdmovie.R

/**
 * The player's grid of the list the video came from; the current video is marked, a click plays
 * another.
 */
class RelatedListAdapter(private val act: UgcActivity, private val list: ArrayList<FeedBean>, private val listener: ListItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchResultAdapter.holder(parent, R.layout.item_related_video)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Glide.with(act).load(list[position].imgurl).into(holder.itemView.findViewById<ImageView>(R.id.itemThumbnailView))
        holder.itemView.findViewById<TextView>(R.id.itemTitleView).text = list[position].title
        holder.itemView.alpha = if (position == act.indexInRelated) 0.5f else 1f
        holder.itemView.setOnClickListener { listener.onItemClickListener(holder.adapterPosition) }
    }
}
