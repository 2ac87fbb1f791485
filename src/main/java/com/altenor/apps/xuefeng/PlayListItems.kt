package com.altenor.apps.xuefeng

import android.app.Activity
import com.altenor.apps.model.FeedBean
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * Process-wide state shared by the ad listener and the playlist mapper; values persist until they
 * are overwritten.
 */
class PlayListItems {
    companion object{
        var dataDisposable: Disposable? = null
        var regionDetect = true
        var aty: Activity? = null
        interface ListIdItemsListener{
            fun onGotItems(value: ArrayList<FeedBean>)
            fun onFailedGotItems()
        }
        var listener: ListIdItemsListener? = null
        var selectedData: ArrayList<FeedBean>? = null
        var adClosed: Boolean = false

    }
}
