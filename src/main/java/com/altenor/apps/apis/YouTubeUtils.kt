/*
 * Queries the YouTube Data API through the app's Retrofit and uses the videos endpoint to enrich
 * and filter a list of FeedBeans. request builds the full URL and answers on the main thread.
 * getVideosInfo asks for all ids in one call, then updates the surviving beans in place and
 * returns them in their original order.
 */
package com.altenor.apps.apis

import android.app.Activity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.StatisticsNoShow
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.google.gson.JsonObject
import io.reactivex.Single

/** A YouTube Data API list answer. */
class YtResponse {
    var items: ArrayList<JsonObject> = ArrayList()
    var nextPageToken: String? = null
}

object YouTubeUtils {
    /** GET ConfigEntity.youtubeApiUrl + endpoint, answered on the main thread. */
    fun request(endpoint: String, params: Map<String, String>): Single<YtResponse> =
        NetUtils.onMain { NetUtils.body(NetUtils.api().youtube(ConfigEntity.youtubeApiUrl + endpoint, params)) }

    /**
     * Fills the statistics of the listed videos (at most 50) and drops those the API no longer has
     * or that can't play in Global.countryCode; any API error (quota, key) is the Single's error.
     */
    fun getVideosInfo(activity: Activity, list: ArrayList<FeedBean>): Single<ArrayList<FeedBean>> {
        val params = mapOf("part" to "snippet,statistics,contentDetails", "key" to ConfigEntity.apiKey,
            "id" to list.joinToString(",") { it.id.split("&t=")[0] })
        return request("videos", params).map { response ->
            val found = response.items.associateBy { it["id"].asString }
            val country = Global.countryCode
            list.filterTo(ArrayList()) { bean ->
                val video = found[bean.id.split("&t=")[0]] ?: return@filterTo false
                val details = video.getAsJsonObject("contentDetails")
                val region = details.getAsJsonObject("regionRestriction")
                // A video is dropped when the country is in its blocked list, or when an allowed
                // list exists without it; a video with no regionRestriction is kept.
                if (region?.getAsJsonArray("blocked")?.any { it.asString == country } == true ||
                    region?.getAsJsonArray("allowed")?.none { it.asString == country } == true) return@filterTo false
                val stats = video.getAsJsonObject("statistics")
                // Reuses the bean's existing statistics object when it has one and creates one
                // otherwise.
                bean.statisticsNoShow = (bean.statisticsNoShow ?: StatisticsNoShow()).apply {
                    viewCount = stats["viewCount"]?.asDouble ?: 0.0
                    commentCount = stats["commentCount"]?.asDouble ?: 0.0
                    // Gives minutes from the ISO 8601 duration: PT1H2M30S gives 60 + 2 + 0.5 =
                    // 62.5.
                    duration = Regex("(\\d+)([HMS])").findAll(details["duration"].asString).sumOf { m ->
                        m.groupValues[1].toDouble() * mapOf("H" to 60.0, "M" to 1.0, "S" to 1 / 60.0)[m.groupValues[2]]!!
                    }
                }
                // A title the bean already has is kept.
                if (bean.title == null) bean.title = video.getAsJsonObject("snippet")["title"].asString
                true
            }
        }
    }
}
