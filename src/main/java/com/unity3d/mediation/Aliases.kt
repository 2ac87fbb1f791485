package com.unity3d.mediation

import android.os.Handler
import com.unity3d.mediation.ad.ShowErrorListener
import com.unity3d.mediation.errors.ShowError
import com.unity3d.mediation.instantiationservice.AdapterInstantiator
import com.unity3d.mediation.retrymanager.RetryManager
import com.unity3d.mediation.s2s.S2SCallbackSender
import com.unity3d.mediation.tracking.GroupPayload
import com.unity3d.mediation.tracking.TrackingEvent
import com.unity3d.mediation.waterfallservice.Waterfall

// The letter names that only the SDK's Kotlin files use, joined to the named types, with their
// letter members.

typealias d = IInitializationListener
typealias h = HeaderBiddingTokenProvider
typealias l = HeaderBiddingManager
typealias o = WaterfallResultHandler
typealias v = MainThreadHandler
typealias e0 = WaterfallConfigMapper

val MainThreadHandler.a: Handler get() = mainHandler

fun HeaderBiddingManager.a(timeoutMillis: Long) = setTimeout(timeoutMillis)

fun HeaderBiddingManager.a(sdkVersion: String?, adUnitId: String?) = getHeaderBiddingTokens(sdkVersion, adUnitId)

fun WaterfallConfigMapper.a(): Waterfall = buildWaterfall()

fun <A> WaterfallResultHandler.a(waterfall: Waterfall, callback: p<A>, adUnit: BaseAdController<*, *, *>,
                                 payload: GroupPayload, requestId: String?, startTime: Long) =
    loadAd(waterfall, callback as LoadCallback, adUnit, payload, requestId, startTime)

fun TrackingEvent.b(): String = groupId

fun ShowErrorListener.a(error: ShowError) = onShowError(error)

val S2SCallbackSender.a: AdapterInstantiator get() = instantiationService
val S2SCallbackSender.c: RetryManager get() = retryManager
var S2SCallbackSender.d: String
    get() = callbackId
    set(value) { callbackId = value }
