package com.altenor.apps.ugc

import com.altenor.apps.model.FeedBean
import io.reactivex.functions.Consumer

/**
 * The saved-list entries (none or one) of the video just loaded: sets the favourite button and the
 * bean that a save would store.
 */
class InitContentCallback(val activity: UgcActivity) : Consumer<Any> {
    override fun accept(saved: Any) {
        val info = activity.currentInfo ?: return
        val bean = (saved as List<*>).firstOrNull() as FeedBean?
        val isSaved = bean != null
        activity.curBean = bean ?: FeedBean().apply {
            id = info.id
            title = info.name
            imgurl = info.thumbnailUrl
        }
        activity.favButtonStatus(isSaved)
    }
}
