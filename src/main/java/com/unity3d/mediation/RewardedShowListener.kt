/*
 * Turns show callbacks from a mediation rewarded ad into calls on the publisher's listener,
 * tracker reports and, on reward, an optional server-to-server redeem event. Each callback that
 * notifies the listener posts that call to the activity's UI thread, while the tracker reports run
 * at once on the calling thread. So a report may go out before the listener has run. onClosed and
 * onFailed first pass AdState.UNLOADED to rewardedAd.r.a. onUserRewarded builds an S2SEvent only
 * when show options carry redeem data and the sender has an endpoint, then hands the event to the
 * sender's retry manager.
 */
package com.unity3d.mediation

import android.app.Activity
import com.unity3d.mediation.errors.ShowError
import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.rewarded.IMediationReward
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedShowListener
import com.unity3d.mediation.s2s.S2SCallback
import com.unity3d.mediation.s2s.S2SCallbackLogger
import com.unity3d.mediation.s2s.S2SCallbackSender
import com.unity3d.mediation.s2s.S2SEventPostTask
import com.unity3d.mediation.s2s.v1.proto.S2SEvents.S2SEvent
import com.unity3d.mediation.tracking.AdTracker
import com.unity3d.mediation.tracking.TrackingEvent
import com.unity3d.mediation.tracking.TrackingEventLogger
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat
import java.util.Date
import java.util.UUID

class RewardedShowListener(private val rewardedAd: RewardedAd,
                           private val showOptions: RewardedAdShowOptions?,
                           private val listener: IRewardedAdShowListener,
                           private val showTracker: AdTracker,
                           private val rewardTracker: TrackingEventLogger,
                           private val s2sSender: S2SCallback,
                           private val lineItemId: String,
                           private val adNetwork: AdNetwork?,
                           private val adUnitId: String,
                           private val appId: String,
                           private val impressionData: ImpressionData.a,
                           private val sessionInfo: TrackingEvent,
                           private val delayImpression: Boolean,
                           private val instanceId: String,
                           private val usageType: Enums.UsageType,
                           private val placement: String,
                           private val activity: Activity) : IMediationRewardedShowListener {
    /**
     * The state change comes before the listener callback is posted, so the rewarded ad already
     * holds UNLOADED when onRewardedClosed runs.
     */
    override fun onClosed() {
        rewardedAd.r.a(AdState.UNLOADED)
        activity.runOnUiThread {
            listener.onRewardedClosed(rewardedAd)
        }
        showTracker.reportClosed(lineItemId, adNetwork, sessionInfo, appId, adUnitId, instanceId, usageType, placement)
    }

    /**
     * As with onClosed, the state is updated before the failure reaches the listener; showError
     * and message are passed through even when null.
     */
    override fun onFailed(showError: ShowError?, message: String?) {
        rewardedAd.r.a(AdState.UNLOADED)
        activity.runOnUiThread {
            listener.onRewardedFailedShow(rewardedAd, showError, message)
        }
        rewardTracker.logShowFailure(appId, AdUnitFormat.AD_UNIT_FORMAT_REWARDED, adUnitId, sessionInfo.groupId, lineItemId, adNetwork, usageType, showError)
    }

    override fun onImpression() {
        // With delayImpression set, impressionData gets a fresh random UUID string and the current
        // epoch milliseconds as a string before impressionData.a() is published. Otherwise the
        // publisher receives null for this ad unit.
        if (delayImpression) {
            impressionData.d = java.util.UUID.randomUUID().toString()
            impressionData.q = Date().time.toString()
            activity.runOnUiThread {
                ImpressionEventPublisher.a(adUnitId, impressionData.a())
            }
        } else {
            activity.runOnUiThread {
                ImpressionEventPublisher.a(adUnitId, null)
            }
        }
        // The impression is reported whichever branch ran, and the report does not wait for the
        // UI-thread publish.
        showTracker.reportImpression(lineItemId, adNetwork, sessionInfo, appId, adUnitId, instanceId, usageType, placement)
    }

    override fun onUserRewarded(reward: IMediationReward) {
        // Both reward trackers are called before any redeem event is queued or the listener is
        // told.
        showTracker.reportRewarded(lineItemId, adNetwork, sessionInfo, appId, adUnitId, instanceId, usageType, placement)
        rewardTracker.logUserRewarded(appId, adUnitId, sessionInfo.groupId, adNetwork, reward.type, reward.amount)
        // A redeem event needs both show options and their S2S redeem data; if either is null,
        // only tracking and the listener call happen.
        if (showOptions != null) {
            val rewardData = showOptions.s2SRedeemData
            if (rewardData != null) {
                val waterfallId = sessionInfo.waterfallId
                val sessionInstanceId = sessionInfo.groupId
                // The cast requires s2sSender to be an S2SCallbackSender, or a ClassCastException
                // stops this method before the listener is notified.
                val sender = s2sSender as S2SCallbackSender
                val endpoint = sender.s2sHostname
                // The redeem event is only queued when the sender has a non-empty endpoint value
                if (!endpoint.isNullOrEmpty()) {
                    val url = endpoint + "/api/v1/events"
                    // Maps the ad network by ordinal; anything unmatched or null is reported as UNKNOWN
                    val s2sAdNetwork = when (adNetwork?.ordinal) {
                        0 -> com.unity3d.mediation.s2s.v1.proto.b.ADCOLONY
                        1 -> com.unity3d.mediation.s2s.v1.proto.b.ADMOB
                        2 -> com.unity3d.mediation.s2s.v1.proto.b.APPLOVIN
                        3 -> com.unity3d.mediation.s2s.v1.proto.b.FACEBOOK
                        4 -> com.unity3d.mediation.s2s.v1.proto.b.IRONSOURCE
                        5 -> com.unity3d.mediation.s2s.v1.proto.b.MOPUB
                        // Ordinal 6 has no case, so a network with that ordinal falls to UNKNOWN,
                        // just as a null adNetwork does.
                        7 -> com.unity3d.mediation.s2s.v1.proto.b.UNITY
                        8 -> com.unity3d.mediation.s2s.v1.proto.b.VUNGLE
                        else -> com.unity3d.mediation.s2s.v1.proto.b.UNKNOWN
                    }
                    // The event joins the publisher's redeem data (user id and custom data) with
                    // this show's waterfall, group and line item ids and the instantiation
                    // service's current session id.
                    val event = S2SEvent.newBuilder()
                            .setAction(com.unity3d.mediation.s2s.v1.proto.a.S2S_ACTION_REDEEM_CALLBACKS)
                            .setUserId(rewardData.userId)
                            .setCustomizedData(rewardData.customData)
                            .setAppId(appId)
                            .setAdUnitId(adUnitId)
                            .setLoggingData(S2SEvent.LoggingData.newBuilder()
                                    .setAdNetwork(s2sAdNetwork)
                                    .setWaterfallId(waterfallId)
                                    .setSessionId(sender.instantiationService.sessionId)
                                    .setInstanceId(sessionInstanceId)
                                    .setLineItemId(lineItemId)
                                    .setPlatform(com.unity3d.mediation.s2s.v1.proto.c.PLATFORM_ANDROID)
                                    .build()
                            ).build()
                    // Queuing is handed to the retry manager, so the listener callback below does
                    // not wait for the post to succeed.
                    sender.retryManager.runWithRetries(
                            S2SEventPostTask(sender, event, url),
                            "S2S_ACTION_REDEEM_CALLBACKS",
                            S2SCallbackLogger(),
                            2)
                }
            }
        }
        // The listener gets an IReward wrapper that reads amount and type from the mediation
        // reward.
        val unityReward: IReward = RewardAdapter(reward)
        activity.runOnUiThread {
            listener.onUserRewarded(rewardedAd, unityReward)
        }
    }

    /**
     * The listener hears of the click before the click report is sent.
     */
    override fun onClicked() {
        activity.runOnUiThread {
            listener.onRewardedClicked(rewardedAd)
        }
        showTracker.reportClicked(lineItemId, adNetwork, sessionInfo, appId, adUnitId, instanceId, usageType, placement)
    }

    /**
     * The shown callback is posted to the UI thread first, then the shown report follows on the
     * calling thread.
     */
    override fun onShown() {
        activity.runOnUiThread {
            listener.onRewardedShowed(rewardedAd)
        }
        showTracker.reportShown(lineItemId, adNetwork, sessionInfo, appId, adUnitId, instanceId, usageType, placement)
    }
}
