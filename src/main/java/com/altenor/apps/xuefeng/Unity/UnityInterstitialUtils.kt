/*
 * Each show builds a new InterstitialAd and a one-shot close action; load failure, show failure
 * and close all funnel into that action. The show itself is posted to the main thread once the
 * load succeeds, and onAdClosed is posted there too.
 */
package com.altenor.apps.xuefeng.Unity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.altenor.apps.xuefeng.ConfigEntity
import com.unity3d.mediation.IInterstitialAdShowListener
import com.unity3d.mediation.InterstitialAd
import com.unity3d.mediation.MediationInitializer
import com.unity3d.mediation.ad.AdEventDispatcher
import com.unity3d.mediation.errors.LoadError
import com.unity3d.mediation.errors.ShowError

/**
 * The mediation SDK's interstitials (ad unit ConfigEntity.unityInterstitialId). A show starts the
 * SDK's initialization unless it has started already, loads an ad and shows it; it always calls
 * onShowing() and then, on the main thread, onAdClosed(), also when ads are off or the ad fails.
 */
class UnityInterstitialUtils {
    interface InterAdsListener {
        fun onShowing()
        fun onAdClosed()
    }

    fun showInterstitialAd(l: InterAdsListener, act: Activity) {
        l.onShowing()
        if (ConfigEntity.isDisableAds) {
            l.onAdClosed()
            return
        }
        MediationInitializer.serverUrl = ConfigEntity.mediationUrl
        MediationInitializer.initialize(act, null)
        val main = Handler(Looper.getMainLooper())
        // Read and written only inside runnables posted to the main looper, so no lock is needed;
        // it keeps onAdClosed to one call when several SDK callbacks fire.
        var closed = false
        val close = {
            main.post {
                if (!closed) {
                    closed = true
                    l.onAdClosed()
                }
            }
        }
        // A new ad object for every show; none is kept between calls, so no ad is loaded ahead of
        // time.
        val ad = InterstitialAd(act, ConfigEntity.unityInterstitialId)
        ad.load(object : AdEventDispatcher {
            override fun onAdLoaded() {
                // The show runs on the main looper whichever thread delivered onAdLoaded.
                main.post {
                    ad.show(object : IInterstitialAdShowListener {
                        override fun onInterstitialShowed(ad: InterstitialAd) {}
                        override fun onInterstitialClicked(ad: InterstitialAd) {}
                        override fun onInterstitialFailedShow(ad: InterstitialAd, error: ShowError, message: String?) {
                            close()
                        }

                        override fun onInterstitialClosed(ad: InterstitialAd) {
                            close()
                        }
                    })
                }
            }

            override fun onLoadFailed(error: LoadError, message: String?) {
                close()
            }
        })
    }

    companion object {
        val instance = UnityInterstitialUtils()
    }
}
