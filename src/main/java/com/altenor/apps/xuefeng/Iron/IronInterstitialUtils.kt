/*
 * Loads and shows ironSource interstitials through the shared instance, which registers itself as
 * the SDK's listener. A show either finishes at once when nothing can show, or keeps the caller's
 * listener until the SDK reports a close or a failed show. Either way a new load is started so
 * that the next show may find an ad ready.
 */
package com.altenor.apps.xuefeng.Iron

import com.altenor.apps.xuefeng.ConfigEntity
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener

/**
 * ironSource interstitials. A show always calls onShowing() and then onAdClosed(), also when ads
 * are off or none is ready, so that whatever waits on the close always goes on.
 */
class IronInterstitialUtils : InterstitialListener {
    interface InterAdsListener {
        fun onShowing()
        fun onAdClosed()
    }

    /**
     * The caller of the show in flight; null when none is waiting.
     */
    private var listener: InterAdsListener? = null

    fun loadIronInterAds() {
        if (ConfigEntity.isDisableAds) return
        IronSource.setInterstitialListener(this)
        if (!IronSource.isInterstitialReady()) IronSource.loadInterstitial()
    }

    /** An interstitial will show: ads are on and one is ready. */
    fun canShow() = !ConfigEntity.isDisableAds && IronSource.isInterstitialReady()

    fun showInterstitialAd(l: InterAdsListener) {
        l.onShowing()
        if (!canShow()) {
            l.onAdClosed()
            loadIronInterAds()
            return
        }
        listener = l
        IronSource.setInterstitialListener(this)
        IronSource.showInterstitial()
    }

    /**
     * Lambda form for callers that only need to know when the ad has closed.
     */
    fun showInterstitialAd(done: () -> Unit) {
        showInterstitialAd(object : InterAdsListener {
            override fun onShowing() {}
            override fun onAdClosed() = done()
        })
    }

    private fun closed() {
        // Clearing the field before the call means a second SDK callback finds null and cannot
        // call onAdClosed twice for one show.
        val l = listener
        listener = null
        l?.onAdClosed()
    }

    override fun onInterstitialAdClosed() {
        closed()
        loadIronInterAds()
    }

    override fun onInterstitialAdShowFailed(error: IronSourceError) {
        closed()
        loadIronInterAds()
    }

    override fun onInterstitialAdReady() {}
    override fun onInterstitialAdLoadFailed(error: IronSourceError) {}
    override fun onInterstitialAdOpened() {}
    override fun onInterstitialAdShowSucceeded() {}

    companion object {
        val instance = IronInterstitialUtils()
    }
}
