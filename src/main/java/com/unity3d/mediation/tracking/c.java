package com.unity3d.mediation.tracking;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.tracking.v2.proto.AdEventData;
import com.unity3d.mediation.tracking.v2.proto.f;

/**
 * TrackingEventLogger under the letter names of the ad units and the initializer.
 */
public interface c extends TrackingEventLogger {

    default void a(boolean enabled) {
        setEnabled(enabled);
    }

    /** Initialization failed. */
    default void a(String key, String value) {
        logKeyValue(key, value);
    }

    /** Ad unit created. */
    default void a(String key, f data, String label) {
        logAdEvent(key, data, label);
    }

    /** Load requested. */
    default void b(String key, f data, String label) {
        logAdCompletion(key, data, label);
    }

    /** Show started, with the time the ad loaded. */
    default void a(String key, f data, String label, String message, AdNetwork network, Enums.UsageType usageType, long loadTime) {
        logLoadSuccess(key, data, label, message, network, usageType, loadTime);
    }

    default void a(String key, f data, String label, String message, String details, AdNetwork network, Enums.UsageType usageType, ShowError error) {
        logShowFailure(key, data, label, message, details, network, usageType, error);
    }

    default void a(String key, f data, String label, String message, LoadError error, long startTime) {
        logLoadFailure(key, data, label, message, error, startTime);
    }

    /** User rewarded. */
    default void a(String key, String label, String message, AdNetwork network, String details, String extra) {
        logAdNetworkEvent(key, label, message, network, details, extra);
    }

    /** A waterfall that nothing filled. */
    default void reportLoadError(String key, AdEventData data, String label, String message, LoadError error, long startTime) {
        logLoadFailure(key, data, label, message, error, startTime);
    }
}
