/*
 * An interstitial ad unit built on BaseAdController. load registers an AdLoadInitListener with the
 * SDK, so the load waits for initialization. show gives the base class an error listener and an
 * InterstitialShowListener that carries the ad's current tracking and impression state. The
 * waterfall uses an InterstitialAdLoaderFactory for this Activity, and tracking tags events with
 * the interstitial format.
 */
package com.unity3d.mediation

import android.app.Activity
import com.unity3d.mediation.ad.AdEventDispatcher
import com.unity3d.mediation.ad.ShowErrorListener
import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAd
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialShowListener
import com.unity3d.mediation.tracking.GroupPayload
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat

/**
 * An interstitial ad unit. Made after MediationInitializer.initialize; load waits for the SDK's
 * initialization, then runs the ad unit's waterfall; show plays the loaded ad.
 */
class InterstitialAd(activity: Activity, adUnitId: String) :
    BaseAdController<IMediationInterstitialLoadListener, IMediationInterstitialShowListener, IMediationInterstitialAd>(activity, adUnitId) {
    /**
     * Exposes the base class's state machine so InterstitialShowListener can reset it to UNLOADED
     * on failure or close.
     */
    @JvmField val r = stateMachine

    fun load(listener: AdEventDispatcher) = sdkInfo.registerInitializationListener(AdLoadInitListener(this, listener))

    /**
     * The show listener's arguments are read when show is called, so they reflect the latest load.
     * If no network, payload or usage type is set, they fall back to AdNetwork.UNKNOWN, a
     * GroupPayload over the default configuration, or UNKNOWN_USAGE_TYPE. The ad id, request id
     * and installation id may stay null.
     */
    fun show(listener: IInterstitialAdShowListener) = show(
        ShowErrorListener { listener.onInterstitialFailedShow(this, it, "Ad failed to show because the mediation ad was null.") },
        InterstitialShowListener(this, listener, MediationSdkCore.instance.adTracker, MediationSdkCore.instance.trackingManager,
            adId.get(), loadedAdNetwork.get() ?: AdNetwork.UNKNOWN, adUnitId, sdkInfo.sdkVersion,
            impressionDataBuilder, trackingInfo.get() ?: GroupPayload(Sdk.ConfigurationResponse.getDefaultInstance()),
            impressionReportingEnabled, requestId.get(), loadedUsageType.get() ?: Enums.UsageType.UNKNOWN_USAGE_TYPE,
            sdkInfo.installationId, activity))

    override fun createWaterfall() = InterstitialAdLoaderFactory(activity)

    override fun buildTrackingData() = AdUnitFormat.AD_UNIT_FORMAT_INTERSTITIAL
}
