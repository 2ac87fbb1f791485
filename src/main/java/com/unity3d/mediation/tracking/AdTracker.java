/*
 * Turns each report call into an event built by the hub and posts it through the retry manager
 * with exponential backoff. Events carry a type string and the call's values in order, converted
 * as TrackingHub.event does. Unlike the hub's own diagnostics, these are sent whether or not
 * diagnostics are enabled and are retried; only the final failure goes through the hub, and so is
 * reported only while the hub is enabled. Several methods send a type unlike their own name.
 */
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.MediationInitializer;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.instantiationservice.AdapterInstantiator;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.retrymanager.RetryManager2;

import okhttp3.Response;

/**
 * Posts the per-request and per-ad tracking events to {serverUrl}/v2/tracking through the retry
 * manager; an event that still fails is reported to the diagnostics hub.
 */
public final class AdTracker implements AdEventReporter {
    public final OkHttpTransport transport;
    public final TrackingHub hub;
    public final RetryManager2 retryManager;

    /** The events are built by the hub, which holds the same session and device info. */
    public AdTracker(AdapterInstantiator session, OkHttpTransport transport, TrackingHub hub,
                     DeviceInfoProvider deviceInfo, RetryManager2 retryManager) {
        this.transport = transport;
        this.hub = hub;
        this.retryManager = retryManager;
    }

    /**
     * The event is built and encoded once, at call time, so every retry posts identical bytes with
     * the original timestamp.
     */
    private void send(String type, Object... values) {
        byte[] event = hub.event(type, values).toByteArray();
        // The URL is built inside the lambda, so each attempt reads serverUrl afresh; policy 2
        // doubles the wait between attempts.
        retryManager.runWithRetries(() -> transport.post(event, MediationInitializer.serverUrl + "/v2/tracking"), type,
                new EventSender.ResponseCallback() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Reported as a pair keyed by the event type, e.g. ("shown",
                        // "java.io.IOException: shown answered 500") after a 500 on every attempt.
                        hub.logPair(type, String.valueOf(exception));
                    }

                    // Empty because RetryManager2 closes the response once this returns.
                    @Override
                    public void onSuccess(Response response) {
                    }
                }, 2);
    }

    /** Initialization succeeded (sdk version, installation id). */
    public void reportInitialized(String sdkVersion, String installationId) { send("initialized", sdkVersion, installationId); }

    /** Initialization failed (sdk version, installation id). */
    public void reportInitializationFailed(String sdkVersion, String installationId) { send("initialization_failed", sdkVersion, installationId); }

    /** Load requested (sdk version, ad unit id, request id, installation id). */
    public void reportLoadRequested(String key, String label, String message, String details) { send("load_requested", key, label, message, details); }

    /** Show requested. */
    public void reportShowRequested(String key, String label, String message, String details) { send("show_requested", key, label, message, details); }

    /** Configuration received and valid. */
    public void reportConfigurationReceived(String key, String label, String message, String details) { send("configuration_received", key, label, message, details); }

    /** Configuration requested. */
    public void reportConfigurationRequested(String key, String label, String message, String details) { send("configuration_requested", key, label, message, details); }

    /** Configuration failed. */
    public void reportConfigurationFailed(String key, String label, String message, String details) { send("configuration_failed", key, label, message, details); }

    /**
     * User rewarded (line item id, network, payload, sdk version, ad unit id, request id, usage type,
     * installation id).
     */
    public void reportRewarded(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("rewarded", i, n, p, k, l, m, u, d); }

    /** Clicked. */
    public void reportClicked(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("clicked", i, n, p, k, l, m, u, d); }

    /** Shown. */
    public void reportShown(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("shown", i, n, p, k, l, m, u, d); }

    /** Impression. */
    public void reportImpression(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("impression", i, n, p, k, l, m, u, d); }

    /** Closed. */
    public void reportClosed(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("closed", i, n, p, k, l, m, u, d); }

    /** No line item of the waterfall filled. */
    public void reportNoFill(EventPayload p, String k, String l, String m, String d) { send("no_fill", p, k, l, m, d); }

    /**
     * Sends type "status"; the payload contributes its id as the first value, and a null payload
     * becomes "null".
     */
    @Override
    public void reportStatus(EventPayload p, String k, String l, String m, String d) { send("status", p, k, l, m, d); }

    /**
     * Sent as "waterfall_requested"; a GroupPayload is an EventPayload, so its value is the
     * configuration's instance id, not the waterfall id.
     */
    @Override
    public void reportGroupStatus(GroupPayload p, String k, String l, String m, String d) { send("waterfall_requested", p, k, l, m, d); }

    /**
     * Sent as "line_item_requested", with values in order: i, network name, payload id, k, l, m,
     * usage type, d.
     */
    @Override
    public void reportAdEvent(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("line_item_requested", i, n, p, k, l, m, u, d); }

    /**
     * Sent as "line_item_failed", same value order.
     */
    @Override
    public void reportAdLoad(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("line_item_failed", i, n, p, k, l, m, u, d); }

    /**
     * Sent as "line_item_filled", same value order.
     */
    @Override
    public void reportAdShow(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("line_item_filled", i, n, p, k, l, m, u, d); }

    /**
     * Sent as "ad_click", a type distinct from the "clicked" of reportClicked.
     */
    @Override
    public void reportAdClick(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("ad_click", i, n, p, k, l, m, u, d); }

    /**
     * Sent as "ad_complete", same value order.
     */
    @Override
    public void reportAdComplete(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("ad_complete", i, n, p, k, l, m, u, d); }

    /**
     * Sent as "ad_error"; no error code is included, only the same eight values.
     */
    @Override
    public void reportAdError(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("ad_error", i, n, p, k, l, m, u, d); }

    /**
     * Sent as "ad_reward", a type distinct from the "rewarded" of reportRewarded.
     */
    @Override
    public void reportAdReward(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("ad_reward", i, n, p, k, l, m, u, d); }

    @Override
    public void reportAdSkip(String i, AdNetwork n, EventPayload p, String k, String l, String m, Enums.UsageType u, String d) { send("ad_skip", i, n, p, k, l, m, u, d); }

    /**
     * Sent as type "pair" to the tracking endpoint; TrackingHub.logPair uses the same type for
     * diagnostics.
     */
    @Override
    public void reportPair(String k, String v) { send("pair", k, v); }

    /**
     * "value" and "count" events carry the same two strings; only the type tells them apart.
     */
    @Override
    public void reportValue(String k, String v) { send("value", k, v); }

    @Override
    public void reportCount(String k, String v) { send("count", k, v); }

    /**
     * The four-string reports from here on differ only in the type sent.
     */
    @Override
    public void reportDetails(String k, String l, String m, String d) { send("details", k, l, m, d); }

    @Override
    public void reportExtra(String k, String l, String m, String d) { send("extra", k, l, m, d); }

    @Override
    public void reportSummary(String k, String l, String m, String d) { send("summary", k, l, m, d); }

    @Override
    public void reportTiming(String k, String l, String m, String d) { send("timing", k, l, m, d); }

    @Override
    public void reportSession(String k, String l, String m, String d) { send("session", k, l, m, d); }
}
