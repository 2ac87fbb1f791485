package com.altenor.apps.xuefeng

import android.app.Activity
import com.altenor.apps.apis.YouTubeUtils
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.model.FeedBean
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.utils.Common
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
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

        /**
         * Opens the playlist at url for l: prepares the shared state, logs the click, and reads the
         * playlist while the interstitial shows, or at once when none will show (ads off or none
         * ready; a click then loads one).
         */
        fun getDataByListID(act: Activity, url: String, listId: String, l: ListIdItemsListener) {
            aty = act
            listener = l
            selectedData = ArrayList()
            adClosed = false
            regionDetect = Global.instance().regionDetect
            Common.logEvent("playlistClicked", "listID", listId)
            if (!IronInterstitialUtils.instance.canShow()) {
                getDataByListIdExtractor(url, l)
                IronInterstitialUtils.instance.loadIronInterAds()
            } else IronInterstitialUtils.instance.showInterstitialAd(PlayListItemsAdListener(url, l))
        }

        /**
         * Reads the playlist at url through the extractor once the ad has closed (the caller has set
         * aty, regionDetect and selectedData); PlayListItemsPlaylistMapper delivers the videos to l.
         */
        fun getDataByListIdExtractor(url: String, l: ListIdItemsListener) {
            listener = l
            adClosed = true
            ExtractorHelper.getPlaylistInfo(0, url, true).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlayListItemsPlaylistMapper) { e ->
                    e.printStackTrace()
                    Global.instance().extractorFailedCount++
                    l.onFailedGotItems()
                }
        }
    }

    /** A playlist's videos (one page of the YouTube Data API's playlistItems for params), on the main thread. */
    class YouTubeSingleSubscriber(private val params: MutableMap<String, String>, aty: WeakReference<Activity>) :
        SingleOnSubscribe<List<FeedBean>> {
        override fun subscribe(emitter: SingleEmitter<List<FeedBean>>) {
            YouTubeUtils.request("playlistItems", params).subscribe(
                { response -> emitter.onSuccess(response.items.mapTo(ArrayList()) { FeedBean().apply { setItem(it) } }) },
                { emitter.onError(it) })
        }
    }
}
