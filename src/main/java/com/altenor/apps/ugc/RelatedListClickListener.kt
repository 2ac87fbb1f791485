/*
 * Opens the related-video list screen with the activity's recommended videos, or shows an
 * empty-list alert when there are none to pass on.
 */
package com.altenor.apps.ugc

import android.content.Intent
import android.net.Uri
import android.view.View

import com.altenor.apps.utils.Common
import com.altenor.hdmovie.R

class RelatedListClickListener (private val activity: UgcActivity) :
    View.OnClickListener {



    override fun onClick(view: View) {
        // A null or empty list ends here after the alert, so no intent is built or started.
        if (activity.recomStreamVideos == null || activity.recomStreamVideos!!.size == 0) {
            Common.showOkAlert(activity, R.string.text_listisempty);
            return
        }
        if (activity.recomStreamVideos == null || activity.recomStreamVideos!!.size == 0) {
            Common.showOkAlert(activity, R.string.text_listisempty);
        }
        val intent = Intent("android.intent.action.VIEW", Uri.parse(
                activity.getApplicationContext().getPackageName().toString() + "appscheme://videolist"))
        intent.putExtra("relatedList", activity.recomStreamVideos)
        intent.putExtra("PageTitle", activity.getString(R.string.text_relatedvideo))

        // Request code 101 marks the result that comes back from this list screen.
        activity.startActivityForResult(intent, 101);
    }
}
