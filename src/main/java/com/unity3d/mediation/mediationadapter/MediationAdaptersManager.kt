/*
 * Maps each ad network to adapter classes found by reflection and to the proto network enum,
 * creating a new adapter object on every call.
 */
package com.unity3d.mediation.mediationadapter

import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAdapter
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter

/**
 * The ad networks the SDK mediates. RewardedShowListener maps them to the S2S networks by ordinal,
 * so the order is fixed.
 */
enum class AdNetwork {
    ADCOLONY, ADMOB, APPLOVIN, FACEBOOK, IRONSOURCE, MOPUB, CUSTOM, UNITY, VUNGLE, UNKNOWN;

    /**
     * Matches by constant name, e.g. ADMOB gives Enums.AdNetworkName.ADMOB; a name missing from
     * the proto enum throws IllegalArgumentException.
     */
    fun asInitializationAdNetworkEnum(): Enums.AdNetworkName = Enums.AdNetworkName.valueOf(name)
}

/**
 * Hands out a network's adapters. Each network's adapters ship apart from the SDK, as the classes
 * InitializationAdapter, InterstitialAdapter and RewardedAdapter in the package
 * com.unity3d.mediation.<network in lower case>adapter; a network without them throws
 * IllegalArgumentException.
 */
object MediationAdaptersManager {
    private fun <T> adapter(network: AdNetwork, kind: String, type: Class<T>): T = try {
        // For MOPUB and "RewardedAdapter" this loads
        // com.unity3d.mediation.mopubadapter.RewardedAdapter; lowercase() is locale-independent,
        // and the class needs a no-argument constructor.
        type.cast(Class.forName("com.unity3d.mediation.${network.name.lowercase()}adapter.$kind").getDeclaredConstructor().newInstance())
    } catch (e: ReflectiveOperationException) {
        // Missing classes, constructors or access, and exceptions thrown by the constructor, land
        // here; a class not implementing the interface instead fails in cast with
        // ClassCastException.
        throw IllegalArgumentException("No $kind for ad network $network", e)
    }

    fun getInitializationAdapterForAdNetwork(network: AdNetwork) =
        adapter(network, "InitializationAdapter", IMediationInitializationAdapter::class.java)

    fun getInterstitialAdAdapterForAdNetwork(network: AdNetwork) =
        adapter(network, "InterstitialAdapter", IMediationInterstitialAdapter::class.java)

    fun getRewardedAdAdapterForAdNetwork(network: AdNetwork) =
        adapter(network, "RewardedAdapter", IMediationRewardedAdapter::class.java)
}
