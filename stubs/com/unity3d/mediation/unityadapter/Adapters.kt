// Stand-in for the Unity Ads network adapters of the mediation SDK (the network's own SDK can't be
// had here); MediationAdaptersManager finds them by name for AdNetwork.UNITY. They initialize and
// hand out a bidding token at once; their ads load and show at once, reporting through the SDK's
// listeners, and the rewarded ad grants the reward its line item's parameters name.
package com.unity3d.mediation.unityadapter

import android.app.Activity
import android.content.Context
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration
import com.unity3d.mediation.mediationadapter.ad.IMediationAd
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAd
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAdapter
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialShowListener
import com.unity3d.mediation.mediationadapter.rewarded.IMediationReward
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAd
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedLoadListener
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedShowListener
import java.util.UUID

class InitializationAdapter : IMediationInitializationAdapter {
    override fun initialize(context: Context, listener: IMediationInitializationListener, configuration: MediationAdapterConfiguration) =
        listener.onInitialized()

    /**
     * Each call hands out a fresh random UUID that has nothing to do with a Unity Ads bidding
     * token, and the context goes unused.
     */
    override fun getHeaderBiddingToken(context: Context, listener: IHeaderBiddingTokenFetchListener) =
        listener.onHeaderBiddingTokenReceived(UUID.randomUUID().toString())

    override fun getAdapterVersion() = "1.0.0"

    override fun getSdkVersion() = "1.0.0"
}

open class StandInAd<L : IMediationAdLoadListener, S : IMediationAdShowListener>(val configuration: MediationAdapterConfiguration) :
    IMediationAd<L, S> {
    override fun load(listener: L) = listener.onLoaded()

    /**
     * Nothing is displayed and the activity goes unused. Shown, impression, the reward hook and
     * closed all fire within this call, in that order, and no click or show failure is ever
     * reported.
     */
    override fun show(activity: Activity, listener: S) {
        listener.onShown()
        listener.onImpression()
        reward(listener)
        listener.onClosed()
    }

    open fun reward(listener: S) {}

    override fun getAdSourceInstance(): String = configuration.parameters["placement"] ?: ""
}

class InterstitialAdapter : IMediationInterstitialAdapter {
    override fun createAd(context: Context, configuration: MediationAdapterConfiguration): IMediationInterstitialAd = Interstitial(configuration)
}

class Interstitial(configuration: MediationAdapterConfiguration) :
    StandInAd<IMediationInterstitialLoadListener, IMediationInterstitialShowListener>(configuration), IMediationInterstitialAd

class RewardedAdapter : IMediationRewardedAdapter {
    override fun createAd(context: Context, configuration: MediationAdapterConfiguration): IMediationRewardedAd = Rewarded(configuration)
}

class Rewarded(configuration: MediationAdapterConfiguration) :
    StandInAd<IMediationRewardedLoadListener, IMediationRewardedShowListener>(configuration), IMediationRewardedAd {
    override fun reward(listener: IMediationRewardedShowListener) = listener.onUserRewarded(object : IMediationReward {
        override fun getAmount() = configuration.parameters["rewardAmount"] ?: "1"
        override fun getType() = configuration.parameters["rewardType"] ?: "reward"
    })
}
