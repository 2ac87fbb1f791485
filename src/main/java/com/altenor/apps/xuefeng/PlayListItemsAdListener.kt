/*
 * Starts the playlist read when the interstitial shows. Whichever finishes last, this ad's close
 * or PlayListItemsPlaylistMapper, delivers the videos, and PlayListItems' shared state is where
 * the two meet.
 */
package com.altenor.apps.xuefeng

import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import org.schabi.newpipe.extractor.exceptions.ExtractionException

class PlayListItemsAdListener(private val url: String, private val listener: PlayListItems.Companion.ListIdItemsListener) :
    IronInterstitialUtils.InterAdsListener {
    override fun onShowing() {
        try{
            // Read errors go to the handler below. The catch blocks only cover exceptions thrown
            // before subscribing.
            ExtractorHelper.getPlaylistInfo(0, url, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PlayListItemsPlaylistMapper
                ) { throwable: Throwable ->
                    throwable.printStackTrace()
                    Global.instance().extractorFailedCount++
                    PlayListItems.listener?.onFailedGotItems()
                }
        }catch (e: ExtractionException) {
            PlayListItems.listener?.onFailedGotItems()
            Global.instance().extractorFailedCount++
        } catch (e: IOException) {
            Global.instance().extractorFailedCount++
            PlayListItems.listener?.onFailedGotItems()
        }
    }
    override fun onAdClosed() {
        // getDataByListID sets selectedData to a list, so it is non-null here. Items in it mean
        // the mapper finished first, so delivery happens now.
        if (PlayListItems.selectedData!!.size > 0) {
            listener.onGotItems(PlayListItems.selectedData!!)
        } else
        {
            // The mapper has not finished yet; this flag tells it to deliver as soon as it stores
            // its list.
            PlayListItems.adClosed = true
        }
    }
}
