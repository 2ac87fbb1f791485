/*
 * The adapter-side listener for one interstitial show. Each event goes to the app's
 * IInterstitialAdShowListener through runOnUiThread and is reported to AdTracker. Impressions are
 * also published through ImpressionEventPublisher, and failures are logged to TrackingEventLogger.
 * Failure and close first reset the ad's state machine to UNLOADED. InterstitialAd.show passes its
 * values by position, so several parameter names differ from what the fields receive.
 */
package com.unity3d.mediation

import android.app.Activity
import com.unity3d.mediation.errors.ShowError
import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialShowListener
import com.unity3d.mediation.tracking.AdTracker
import com.unity3d.mediation.tracking.TrackingEvent
import com.unity3d.mediation.tracking.TrackingEventLogger
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat
import java.util.Date
import java.util.UUID

class InterstitialShowListener(
    interstitialAd: InterstitialAd,
    showListener: IInterstitialAdShowListener,
    eventTracker: AdTracker,
    failureTracker: TrackingEventLogger,
    placementId: String?,
    adNetwork: AdNetwork,
    sessionId: String?,
    adUnitId: String?,
    impressionData: ImpressionData.a,
    clickTracker: TrackingEvent,
    autoRefresh: Boolean,
    adFormat: String?,
    usageType: Enums.UsageType,
    adRequestId: String?,
    activity: Activity
) : IMediationInterstitialShowListener {
    @JvmField val a: InterstitialAd = interstitialAd
    @JvmField val b: IInterstitialAdShowListener = showListener
    @JvmField val c: AdTracker = eventTracker
    @JvmField val d: TrackingEventLogger = failureTracker
    /**
     * Receives the loaded ad's id from InterstitialAd.show.
     */
    @JvmField val e: String? = placementId
    @JvmField val f: AdNetwork = adNetwork
    /**
     * Receives the ad unit id from InterstitialAd.show; impressions are published under it.
     */
    @JvmField val g: String? = sessionId
    /**
     * Receives the SDK version from InterstitialAd.show.
     */
    @JvmField val h: String? = adUnitId
    @JvmField val i: ImpressionData.a = impressionData
    /**
     * Receives impressionReportingEnabled from InterstitialAd.show, which chooses between real and
     * null impression data.
     */
    @JvmField val j: Boolean = autoRefresh
    /**
     * Receives the ad unit's GroupPayload; its groupId goes into show-failure logs.
     */
    @JvmField val k: TrackingEvent = clickTracker
    /**
     * Receives the load's request id.
     */
    @JvmField val l: String? = adFormat
    @JvmField val m: Enums.UsageType = usageType
    /**
     * Receives the installation id.
     */
    @JvmField val n: String? = adRequestId
    @JvmField val o: Activity = activity

    /**
     * App callbacks run on the UI thread, while the tracking call runs immediately on the
     * adapter's calling thread.
     */
    override fun onShown() {
        o.runOnUiThread {
            b.onInterstitialShowed(a)
        }
        c.reportShown(e, f, k, h, g, l, m, n)
    }

    override fun onClicked() {
        o.runOnUiThread {
            b.onInterstitialClicked(a)
        }
        c.reportClicked(e, f, k, h, g, l, m, n)
    }

    override fun onImpression() {
        // With auto refresh, each impression gets a fresh id and a millisecond timestamp.
        // Otherwise null impression data is published.
        if (j) {
            // The id and timestamp are written into the shared builder, but a() runs inside the
            // posted runnable, so the snapshot is taken on the UI thread.
            i.d = UUID.randomUUID().toString()
            i.q = Date().time.toString()
            o.runOnUiThread {
                ImpressionEventPublisher.a(g, i.a())
            }
        } else {
            o.runOnUiThread {
                ImpressionEventPublisher.a(g, null)
            }
        }

        // Reported whether or not impression data was published.
        c.reportImpression(e, f, k, h, g, l, m, n)
    }

    override fun onFailed(error: ShowError, message: String?) {
        // The ad is marked UNLOADED before the app hears of the failure, so a load started from
        // the callback sees an unloaded ad.
        a.r.a(AdState.UNLOADED)
        o.runOnUiThread {
            b.onInterstitialFailedShow(a, error, message)
        }
        // Logged after the state reset and the UI post, with the payload's groupId and the error.
        d.logShowFailure(h, AdUnitFormat.AD_UNIT_FORMAT_INTERSTITIAL, g, k.groupId, e, f, m, error)
    }

    override fun onClosed() {
        // Resetting to UNLOADED on close means a shown interstitial must be loaded again before
        // the next show.
        a.r.a(AdState.UNLOADED)
        o.runOnUiThread {
            b.onInterstitialClosed(a)
        }

        c.reportClosed(e, f, k, h, g, l, m, n)
    }
}
