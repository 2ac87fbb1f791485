package com.altenor.apps.ugc

import android.view.View

/**
 * Runs after a video has loaded (classId 1): the player's subtitle line shows only while a
 * subtitle language is chosen in the spinner.
 */
class SubtitleDelayTask(private val activity: UgcActivity, private val classId: Int) : Runnable {
    override fun run() {
        val chosen = activity.spLang.visibility == View.VISIBLE && activity.spLang.selectedItemPosition > 0
        activity.myExoPlayer?.playerView?.subtitleView?.visibility = if (chosen) View.VISIBLE else View.GONE
    }
}
