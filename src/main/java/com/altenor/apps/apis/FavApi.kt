/*
 * Sends the saved favourites to the server for merging and delivers the answer on the main thread.
 */
package com.altenor.apps.apis

import com.altenor.apps.model.ResultMessage
import com.altenor.apps.model.YoutubeFeed
import com.google.gson.Gson
import io.reactivex.Single

object FavApi {
    /** Sends the saved list for email; the server merges it with its own and answers the merged list. */
    fun getSyncFavList(email: String, feed: YoutubeFeed): Single<ResultMessage> = NetUtils.onMain {
        // The feed's own JSON fields, with "email" added beside them.
        val body = Gson().toJsonTree(feed).asJsonObject.apply { addProperty("email", email) }
        NetUtils.body(NetUtils.api().syncFav(body))
    }
}
