package com.unity3d.mediation

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk
import com.unity3d.mediation.mediationadapter.ad.IMediationAd

/**
 * Pairs the controller, configuration response and load listener; load casts it to p<A>.
 */
class LoadCallback(
    private val owner: BaseAdController<*, *, *>,
    private val response: Sdk.ConfigurationResponse,
    private val loadListener: com.unity3d.mediation.ad.b) : p<IMediationAd<Any,Any>> {
    @JvmField val adController = owner
    @JvmField val configurationResponse = response
    @JvmField val eventDispatcher = loadListener as com.unity3d.mediation.ad.AdEventDispatcher
}
