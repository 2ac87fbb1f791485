/*
 * Opens the recommended-video list screen from the activity's shared guessULikes list, falling
 * back to recomStreamVideos, and shows an alert instead when both are empty.
 */
package com.altenor.apps.ugc

import android.content.Intent
import android.net.Uri
import android.view.View
import com.altenor.apps.model.FeedBean
import com.altenor.apps.utils.Common
import com.altenor.hdmovie.R

class RecommendListClickListener(@JvmField val activity :UgcActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        if (activity.myGlobal.guessULikes == null || activity.myGlobal.guessULikes!!.size == 0) {
            activity.myGlobal.guessULikes = activity.recomStreamVideos
        }
        if (activity.myGlobal.guessULikes == null || activity.myGlobal.guessULikes!!.size == 0) {
            Common.showOkAlert(activity, R.string.text_listisempty)
            return
        }
        var list=ArrayList<FeedBean>()
        // Trims the shared list itself, not just the extra, to its first 50 entries: 80 items
        // become 50, while 50 or fewer are left as they are.
        if (activity.myGlobal.guessULikes!!.size > 50) {
            list.addAll(activity.myGlobal.guessULikes!!.subList(0, 50))
                activity.myGlobal.guessULikes=list
        }
        val intentList = Intent("android.intent.action.VIEW", Uri.parse(activity.applicationContext.packageName + "altenor://videolist"))
        intentList.putExtra("PageTitle", activity.getString(R.string.text_recommandList))
        intentList.putExtra("relatedList",activity.myGlobal.guessULikes)
        // Request code 104 marks the result as coming from this list.
        activity.startActivityForResult(intentList, 104)
    }
}
