package com.altenor.apps.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.altenor.apps.model.FeedBean
import com.altenor.apps.ugc.UgcActivity

/**
 * Opens a video: in the app's own player with the list it belongs to, or in YouTube's player.
 */
object NavigationHelper {
    fun openUgcWithId(act: Activity, videoId: String, list: ArrayList<FeedBean>, index: Int) {
        val intent = Intent(act, UgcActivity::class.java)
        intent.putExtra("VideoId", videoId)
        intent.putExtra("position", index)
        intent.putExtra("relatedList", list)
        act.startActivity(intent)
    }

    fun gotoUGCPlayer(index: Int, act: Activity, list: ArrayList<FeedBean>) {
        openUgcWithId(act, list[index].id, list, index)
    }

    /**
     * Hands the video to YouTube's own player (or a browser) through its watch URL; an id with
     * "&t=N" keeps its start second.
     */
    fun openYTPlayerWithId(act: Activity, videoId: String, list: ArrayList<FeedBean>, index: Int) {
        act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$videoId")))
    }
}
