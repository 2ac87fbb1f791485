/*
 * Builds tracking events and, while enabled, fires them once to the diagnostics endpoint without
 * retries. event is shared with AdTracker, which posts its result to the tracking endpoint
 * instead; send is the hub's own path and posts asynchronously with CLOSE as callback. Each log
 * method only picks a type string and the order of its values, and several types differ from the
 * method name. Other classes report their failed posts through logPair.
 */
package com.unity3d.mediation.tracking;

import com.unity3d.mediation.MediationInitializer;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.AdapterInstantiator;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.tracking.v2.proto.AdEventData;
import com.unity3d.mediation.tracking.v2.proto.Tracking;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Posts the SDK's diagnostic events to {serverUrl}/v2/diagnostics while enabled (the remote
 * configuration's diagnostics flag); each event carries its type, the call's values in order, the
 * session and the device.
 */
public final class TrackingHub implements TrackingEventLogger {

    /** Closes the response; a failure is only logged. */
    public static final EventSender.ResponseCallback CLOSE = new EventSender.ResponseCallback() {
        @Override
        public void onFailure(Exception exception) {
            // Failures are not retried or reported further, only logged at fine level.
            Logger.fine("Failed to send an event: " + exception);
        }

        @Override
        public void onSuccess(Response response) {
            // Closing releases the connection; the body is never read.
            response.close();
        }
    };

    public final OkHttpTransport transport;
    public final AdapterInstantiator session;
    public final DeviceInfoProvider deviceInfo;
    /**
     * Volatile so a setEnabled call on another thread is seen by the next send; starts true, so
     * events are sent before any configuration turns them off.
     */
    public volatile boolean enabled = true;

    public TrackingHub(OkHttpTransport transport, AdapterInstantiator session, DeviceInfoProvider deviceInfo) {
        this.transport = transport;
        this.session = session;
        this.deviceInfo = deviceInfo;
    }

    public Tracking.Event event(String type, Object... values) {
        // The timestamp is taken when the event is built, and device info is read anew for every
        // event.
        Tracking.Event.Builder event = Tracking.Event.newBuilder().setType(type).setSessionId(session.sessionId)
                .setTimestampMs(System.currentTimeMillis()).setDeviceInfo(deviceInfo.get());
        for (Object value : values) {
            // Example: values (2, "unit", null, ShowError.AD_NOT_LOADED) become "2", "unit",
            // "null", "AD_NOT_LOADED"; a payload contributes getId(), and a map its toString such
            // as "{a=1}".
            event.addValues(value instanceof EventPayload ? ((EventPayload) value).getId() : String.valueOf(value));
        }
        return event.build();
    }

    private void send(String type, Object... values) {
        // Checked before building, so a disabled hub neither builds nor encodes the event.
        if (enabled) {
            // Sent once without retry, unlike AdTracker's events.
            transport.postAsync(event(type, values).toByteArray(), MediationInitializer.serverUrl + "/v2/diagnostics", CLOSE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /**
     * Sent as "event" with the code first, then key, label and message.
     */
    @Override
    public void logEvent(int code, String key, String label, String message) { send("event", code, key, label, message); }

    /**
     * Sent as "waterfall_started" despite the method name.
     */
    @Override
    public void logEventWithDetails(int code, String key, String label, String message, String details) { send("waterfall_started", code, key, label, message, details); }

    @Override
    public void logMessage(String message) { send("message", message); }

    /**
     * Sent as "adapter_found"; the product id map is written in its toString form.
     */
    @Override
    public void logAdRequest(String placementId, AdNetwork network, HashMap productIds, Enums.UsageType usageType) { send("adapter_found", placementId, network, productIds, usageType); }

    /**
     * Sent as "adapter_initialized"; time goes out as a decimal string.
     */
    @Override
    public void logAdLoadTime(String placementId, AdNetwork network, Map config, long time) { send("adapter_initialized", placementId, network, config, time); }

    /**
     * Sent as "adapter_init_failed", with the error last as its constant name.
     */
    @Override
    public void logAdapterInitFailure(String placementId, AdNetwork network, Map config, long time, String message, AdapterInitializationError error) { send("adapter_init_failed", placementId, network, config, time, message, error); }

    @Override
    public void logAdUnitCreated(String key, AdEventData data, String message) { send("ad_unit_created", key, data, message); }

    @Override
    public void logLoadFailure(String key, AdEventData data, String label, String message, LoadError error, long startTime) { send("load_failed", key, data, label, message, error, startTime); }

    @Override
    public void logShowStarted(String key, AdEventData data, String label, String message, AdNetwork network, Enums.UsageType usageType, long startTime) { send("show_started", key, data, label, message, network, usageType, startTime); }

    @Override
    public void logAdLoaded(String key, AdEventData data, String label, String message, AdNetwork network, String details, Enums.UsageType usageType, long startTime) { send("ad_loaded", key, data, label, message, network, details, usageType, startTime); }

    @Override
    public void logShowFailure(String key, AdEventData data, String label, String message, String details, AdNetwork network, Enums.UsageType usageType, ShowError error) { send("show_failed", key, data, label, message, details, network, usageType, error); }

    /**
     * The type AdTracker and AdapterRegistry use to report a failed post, keyed by its event type
     * or URL.
     */
    @Override
    public void logPair(String key, String value) { send("pair", key, value); }

    /**
     * Sent as "token_received" despite the method name.
     */
    @Override
    public void logTiming(String key, String label, AdNetwork network, long startTime) { send("token_received", key, label, network, startTime); }

    /**
     * Sent as "token_failed"; the error precedes the details and start time.
     */
    @Override
    public void logTokenFailure(String key, String label, AdNetwork network, HeaderBiddingTokenError error, String details, long startTime) { send("token_failed", key, label, network, error, details, startTime); }

    @Override
    public void logUserRewarded(String key, String label, String message, AdNetwork network, String details, String extra) { send("rewarded", key, label, message, network, details, extra); }

    @Override
    public void logAdapterLoadFailure(String key, String label, String message, String details, AdNetwork network, AdapterLoadError error, String errorDetails, long startTime) { send("adapter_load_failed", key, label, message, details, network, error, errorDetails, startTime); }

    /**
     * adNetworkId goes out as a number string, after the extra value.
     */
    @Override
    public void logIntEvent(String key, String label, String message, String details, String extra, int adNetworkId) { send("int_event", key, label, message, details, extra, adNetworkId); }

    @Override
    public void logSimpleEvent(String message) { send("simple_event", message); }

    /**
     * Sent as "waterfall_filled" despite the method name; the code sits fourth.
     */
    @Override
    public void logIntEventWithDetails(String key, String label, String message, int code, String details, int adNetworkId) { send("waterfall_filled", key, label, message, code, details, adNetworkId); }

    @Override
    public void logLoadRequested(String key, AdEventData data, String message) { send("load_requested", key, data, message); }

    /**
     * Uses the same "initialization_failed" type as AdTracker.reportInitializationFailed, but on
     * the diagnostics endpoint.
     */
    @Override
    public void logInitializationFailure(String key, String value) { send("initialization_failed", key, value); }
}
