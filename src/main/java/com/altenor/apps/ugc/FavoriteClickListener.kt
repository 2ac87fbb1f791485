/*
 * Toggles whether UgcActivity's current video is saved. Removal is confirmed in a dialog handled
 * by UnAddDialogClickListener, while saving goes straight to myFavService with curBean.
 */
package com.altenor.apps.ugc

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.altenor.hdmovie.R

class FavoriteClickListener(@JvmField val activity:UgcActivity) : View.OnClickListener {
    public override fun onClick(view: View) {
        // An already saved item asks to confirm removal; an unsaved one is saved directly.
        if (activity.hasSave) {
            if (activity.currentInfo != null) {
                val builder = AlertDialog.Builder(activity)
                // The title and Yes are fixed English text, while the message and No come from
                // string resources.
                builder.setTitle("Warning")
                builder.setMessage(activity.getString(R.string.text_cancelfavorite))
                builder.setPositiveButton("Yes", UnAddDialogClickListener(activity))
                builder.setNegativeButton(activity.getString(R.string.text_no), UnAddDialogDismissListener())
                builder.create().show()
            }
        } else if (activity.currentInfo != null) {
            // Needs both currentInfo and curBean; if either is null, nothing happens.
            val curBean = activity.curBean
            // myFavService must be set by the time of this click, or the !! below throws.
            if (curBean != null) {
                // Only a result of 0 counts as saved; null or any other value shows the cancelled
                // toast and unsaved button state.
                activity.myFavService!!.saveItemToJson(curBean, 0L, null).subscribe { result: Int? ->
                    Toast.makeText(activity, if (result != null && result == 0) activity.getString(R.string.text_favsuccess) else activity.getString(R.string.text_favcancelled), Toast.LENGTH_SHORT).show()
                    activity.favButtonStatus(result != null && result == 0)}
            }

        }
    }
}
