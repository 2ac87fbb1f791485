/*
 * Holds a feed's entries and page info; getRelated builds a separate list and leaves items
 * untouched.
 */
package com.altenor.apps.model

import android.app.Activity
import com.altenor.apps.apis.YouTubeUtils
import com.altenor.apps.xuefeng.ConfigEntity

/** A list of entries: a row feed of the app's server, a stored list, or a list built by the app. */
class YoutubeFeed {
    var items: ArrayList<FeedBean> = ArrayList()
    var pageInfo: PageInfoBean? = null

    /** Asks the YouTube Data API for videos related to videoId; cb gets them, or the error, on the main thread. */
    fun getRelated(videoId: String, activity: Activity, cb: OnFeedCallback) {
        // Requests up to 50 video snippets related to videoId, signed with ConfigEntity.apiKey.
        val params = mapOf("part" to "snippet", "type" to "video", "maxResults" to "50",
            "relatedToVideoId" to videoId, "key" to ConfigEntity.apiKey)
        // Each returned item becomes a FeedBean through setItem; an error passes on only its
        // message.
        YouTubeUtils.request("search", params).subscribe(
            { cb.onFeedReady(it.items.map { item -> FeedBean().apply { setItem(item) } }, null) },
            { cb.onFeedReady(null, it.message) })
    }
}
