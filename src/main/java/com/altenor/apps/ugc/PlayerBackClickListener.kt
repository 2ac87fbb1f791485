/*
 * Handles the player's back button: in fullscreen it clicks the zoom button instead, otherwise it
 * saves history, releases the player and leaves the activity.
 */
package com.altenor.apps.ugc

import android.view.View

class PlayerBackClickListener (private val activity: UgcActivity) :
    View.OnClickListener {


    override fun onClick(view: View?) {
        if (activity.fullscreen) {
            activity.playback_binding.imageBtnZoom.performClick();
        } else {
            activity.saveToHistory();
            if (activity.player != null) {
                activity.player?.stop();
                activity.player?.release();
                // Clearing the reference stops later code from using a player that was already
                // released.
                activity.player = null;
            }
            activity.onBackPressed();
            activity.finish();
        }

    }
}
