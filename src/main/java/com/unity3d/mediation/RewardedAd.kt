/*
 * A rewarded ad unit on BaseAdController that mirrors InterstitialAd. load defers to SDK
 * initialization. show builds a RewardedShowListener from the current load state, the core's
 * trackers and S2S client, and the optional RewardedAdShowOptions. Its waterfall uses a
 * RewardedAdLoaderFactory for this Activity.
 */
package com.unity3d.mediation

import android.app.Activity
import com.unity3d.mediation.ad.AdEventDispatcher
import com.unity3d.mediation.ad.RewardedAdShowErrorHandler
import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAd
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedLoadListener
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedShowListener
import com.unity3d.mediation.tracking.GroupPayload
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat

/**
 * A rewarded ad unit, used as InterstitialAd is; show may carry the S2S redeem data.
 */
class RewardedAd(activity: Activity, adUnitId: String) :
    BaseAdController<IMediationRewardedLoadListener, IMediationRewardedShowListener, IMediationRewardedAd>(activity, adUnitId) {
    @JvmField val r = stateMachine

    fun load(listener: AdEventDispatcher) = sdkInfo.registerInitializationListener(AdLoadInitListener(this, listener))

    @JvmOverloads
    fun show(listener: IRewardedAdShowListener, options: RewardedAdShowOptions? = null) = show(
        RewardedAdShowErrorHandler(listener, this),
        RewardedShowListener(this, options, listener, MediationSdkCore.instance.adTracker, MediationSdkCore.instance.trackingManager,
            MediationSdkCore.instance.s2sClient, adId.get() ?: "", loadedAdNetwork.get(), adUnitId,
            sdkInfo.sdkVersion, impressionDataBuilder, trackingInfo.get() ?: GroupPayload(Sdk.ConfigurationResponse.getDefaultInstance()),
            impressionReportingEnabled, requestId.get() ?: "", loadedUsageType.get() ?: Enums.UsageType.UNKNOWN_USAGE_TYPE,
            sdkInfo.installationId ?: "", activity))

    override fun createWaterfall() = RewardedAdLoaderFactory(activity)

    override fun buildTrackingData() = AdUnitFormat.AD_UNIT_FORMAT_REWARDED
}
