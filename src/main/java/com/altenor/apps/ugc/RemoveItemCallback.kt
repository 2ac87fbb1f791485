package com.altenor.apps.ugc

import android.widget.Toast
import com.altenor.hdmovie.R
import io.reactivex.functions.Consumer

/**
 * The current video was taken off the saved list.
 */
class RemoveItemCallback(val activity: UgcActivity) : Consumer<Any> {
    override fun accept(result: Any) {
        Toast.makeText(activity, activity.getString(R.string.text_favcancelled), Toast.LENGTH_SHORT).show()
        activity.favButtonStatus(false)
    }
}
