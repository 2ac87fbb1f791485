/*
 * Starts the comments screen for UgcActivity's loaded video with a VIEW intent on the package's
 * appscheme comment URI, passing videoId and title as extras.
 */
package com.altenor.apps.ugc

import android.content.Intent
import android.net.Uri
import android.view.View

 class CommentsClickListener (private val activity: UgcActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Does nothing until video info is loaded.
        if (activity.currentInfo != null) {
            val intent = Intent("android.intent.action.VIEW", Uri.parse(
                                activity.applicationContext.packageName.toString() + "appscheme://comment"))
            val currentInfo = activity.currentInfo
            // currentInfo is read into a local so it can be smart-cast to non-null for getId.
            if (currentInfo != null) {
                intent.putExtra("videoId", currentInfo.getId())
                intent.putExtra("title", activity.currentInfo?.getName())
            }
            activity.startActivity(intent)
        }
    }
}
