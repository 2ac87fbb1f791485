/*
 * Carries the controller, configuration response and listener of one load to the waterfall
 * handler.
 */
package com.unity3d.mediation

import com.unity3d.mediation.ad.AdEventDispatcher
import com.unity3d.mediation.ad.LoadErrorListener
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk

/**
 * Pairs the controller, configuration response and load listener of one load.
 */
class LoadCallback(
    private val owner: BaseAdController<*, *, *>,
    private val response: Sdk.ConfigurationResponse,
    private val loadListener: LoadErrorListener) : AdUnitType {
    @JvmField val adController = owner
    @JvmField val configurationResponse = response
    /**
     * The load listener must also be an AdEventDispatcher, or this cast throws ClassCastException
     * on construction.
     */
    @JvmField val eventDispatcher = loadListener as AdEventDispatcher
}
