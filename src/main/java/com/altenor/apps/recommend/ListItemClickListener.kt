/*
 * Both callbacks receive an adapter position into the list the caller holds.
 */
package com.altenor.apps.recommend

/**
 * Clicks on a list's rows: a video, or a playlist.
 */
interface ListItemClickListener {
    fun onItemClickListener(position: Int)

    fun onListClickListener(position: Int)
}
