/*
 * Reads the saved history from myFavService and opens the video list screen with it. The launch
 * happens inside the subscribe callback, so the screen opens only when the history emits, and an
 * empty result shows an alert instead.
 */
package com.altenor.apps.ugc

import android.content.Intent
import android.net.Uri
import android.view.View
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.utils.Common
import com.altenor.hdmovie.R

class SavedListClickListener(@JvmField val activity: UgcActivity) : View.OnClickListener {

    override fun onClick(it: View) {
        val intentList = Intent("android.intent.action.VIEW", Uri.parse(activity.applicationContext.packageName + "altenor://videolist"))
        var arrayList= ArrayList<FeedBean>()
        activity.myFavService!!.history.subscribe { videofeed: YoutubeFeed -> arrayList = videofeed.items as ArrayList<FeedBean>
            if (arrayList.size != 0) {
                intentList.putExtra("relatedList", arrayList)
                intentList.putExtra("PageTitle", activity.getString(R.string.text_savedlist))
                // Request code 103 marks the result as coming from the saved list.
                activity.startActivityForResult(intentList, 103)
            } else {
                Common.showOkAlert(activity, R.string.text_favIsEmpty)
            }}
    }
}
