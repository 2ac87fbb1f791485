/*
 * Turns the extractor's playlist into at most 50 FeedBean videos, then optionally enriches them
 * through YouTubeUtils or cuts them to one video. Every path that has videos stores them in
 * PlayListItems.selectedData and calls the listener only once adClosed is set, so until then the
 * ad's close does the delivery.
 */
package com.altenor.apps.xuefeng

import android.widget.Toast
import com.altenor.apps.apis.YouTubeUtils
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.StatisticsNoShow
import com.altenor.apps.utils.Common
import org.schabi.newpipe.extractor.playlist.PlaylistInfo

object PlayListItemsPlaylistMapper : io.reactivex.functions.Consumer<Any> {
    override fun accept(any: Any) {
        val playlistInfo = any as PlaylistInfo?
        playlistInfo?.let {
            val listVideos=ArrayList<FeedBean>()
            // Keep at most 50 videos from the playlist
            for (relatedItem in
            playlistInfo.relatedItems) {
                relatedItem?.let {
                    val feedBean = FeedBean()
                    // Keeps the text after the last "v=", so "watch?v=abc" gives "abc". A URL
                    // without "v=" is kept whole.
                    feedBean.id= relatedItem.url.split("v=").last()
                    feedBean.title=relatedItem.name
                    val statisticsNoShow=StatisticsNoShow()
                    statisticsNoShow.viewCount=relatedItem.viewCount.toDouble()
                    // This is integer division, so 125 becomes 2.0, not about 2.08.
                    statisticsNoShow.duration= (relatedItem.duration/60).toDouble()
                    feedBean.statisticsNoShow=statisticsNoShow
                    listVideos.add(feedBean)
                }
                // The limit is checked after each item, so null items don't count towards the 50.
                if (listVideos.size == 50) {
                    break
                }
            }
            // The API path runs only with region detection on and at most one extractor failure so
            // far.
            if (PlayListItems.regionDetect && Global.instance().extractorFailedCount <=1)
            {
                // Once quota is reached, only the first video is kept; an empty playlist is told as
                // the API's empty answer is.
                if (Global.instance().reachedQuota) {
                    if (listVideos.isEmpty()) {
                        Common.showOkAlert(PlayListItems.aty!!, "List is empty")
                        return
                    }
                    PlayListItems.selectedData = arrayListOf(listVideos[0])
                    if (PlayListItems.adClosed) {
                        PlayListItems.listener?.onGotItems(PlayListItems.selectedData!!)
                    }
                } else {
                    // Cancels a previous playlist's pending lookup so its late answer cannot
                    // overwrite selectedData.
                    PlayListItems.dataDisposable?.dispose()
                    PlayListItems.dataDisposable = YouTubeUtils.getVideosInfo(PlayListItems.aty!!, listVideos)
                        .subscribe(
                        {
                            if (it.isNotEmpty()) {
                                PlayListItems.selectedData = it
                                if (PlayListItems.adClosed) {
                                    PlayListItems.listener?.onGotItems(it)
                                }
                            } else{
                                Common.showOkAlert(PlayListItems.aty!!,"List is empty")
                            }
                        },
                        {
                            // On API failure the plain extractor list is used, and reachedQuota
                            // routes later playlists into the first-video-only branch.
                            PlayListItems.selectedData = listVideos
                            Global.instance().reachedQuota = true
                            if (PlayListItems.adClosed) {
                                PlayListItems.listener?.onGotItems(listVideos)
                            }
                            Toast.makeText(PlayListItems.aty!!, "Reached Quota", Toast.LENGTH_SHORT).show()
                            Common.logEvent("Api_ReachedQuota","apiKey", ConfigEntity.apiKey)
                        })
                }
            }
            else {
                // Region detection is off or the extractor has failed repeatedly, so the extractor
                // list is used unchanged.
                PlayListItems.selectedData=listVideos
                if (PlayListItems.adClosed) {
                    PlayListItems.listener?.onGotItems(listVideos)
                }
            }
        }
    }
}
