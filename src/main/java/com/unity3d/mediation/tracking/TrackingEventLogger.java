/*
 * Declares the logging calls for tracking ad activity: plain messages, coded events, key/value
 * pairs, and ad lifecycle steps such as request, load, show, reward and failure. Failure calls
 * carry the matching typed error (LoadError, ShowError, AdapterInitializationError,
 * AdapterLoadError, HeaderBiddingTokenError), several calls take a long start-time argument, and
 * the ad-unit, load and show calls take AdEventData. Only logWaterfallFill has a body; each other
 * method is left to implementations.
 */
package com.unity3d.mediation.tracking;

import androidx.annotation.NonNull;

import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.tracking.v2.proto.AdEventData;

import java.util.HashMap;
import java.util.Map;

public interface TrackingEventLogger {
    void logEvent(int code, @NonNull String key, @NonNull String label, @NonNull String message);

    void logEventWithDetails(int code, @NonNull String key, @NonNull String label, @NonNull String message, @NonNull String details);

    void logMessage(@NonNull String message);

    /**
     * The product-id map is a raw HashMap, so the compiler does not check its key and value types
     * here.
     */
    void logAdRequest(@NonNull String placementId, AdNetwork network, HashMap productIds, @NonNull Enums.UsageType usageType);

    /**
     * Config is a raw Map, as it is in logAdapterInitFailure.
     */
    void logAdLoadTime(@NonNull String placementId, @NonNull AdNetwork network, @NonNull Map config, long loadTimeStartMs);

    void logAdapterInitFailure(@NonNull String placementId, @NonNull AdNetwork network, @NonNull Map config, long loadTimeStartMs, @NonNull String impressionId, @NonNull AdapterInitializationError error);

    void logAdUnitCreated(String key, AdEventData data, String message);

    void logLoadFailure(String key, AdEventData data, @NonNull String label, @NonNull String message, @NonNull LoadError error, long startTimeMs);

    void logShowStarted(@NonNull String key, AdEventData data, @NonNull String label, @NonNull String message, AdNetwork network, Enums.UsageType usageType, long startTimeMs);

    void logAdLoaded(@NonNull String key, AdEventData data, @NonNull String label, @NonNull String message, @NonNull AdNetwork network, String details, @NonNull Enums.UsageType usageType, long loadTimeStartMs);

    void logShowFailure(String key, AdEventData data, String label, @NonNull String message, String details, AdNetwork network, Enums.UsageType usageType, ShowError error);

    void logPair(@NonNull String key, @NonNull String value);

    void logTiming(@NonNull String key, @NonNull String label, @NonNull AdNetwork network, long startTimeMs);

    void logTokenFailure(@NonNull String key, @NonNull String label, @NonNull AdNetwork network, @NonNull HeaderBiddingTokenError errorMessage, String errorDetails, long startTimeMs);

    void logUserRewarded(@NonNull String key, String label, @NonNull String message, AdNetwork network, @NonNull String details, @NonNull String extra);

    void logAdapterLoadFailure(@NonNull String key, String label, @NonNull String message, @NonNull String details, @NonNull AdNetwork network, @NonNull AdapterLoadError error, String errorDetails, long startTimeMs);

    /**
     * Unlike the AdNetwork-typed calls, the int variants identify the ad network by an int id.
     */
    void logIntEvent(@NonNull String key, String label, @NonNull String message, @NonNull String details, String extra, int adNetworkId);

    /**
     * This is declared without a default, so each implementation decides what the flag affects.
     */
    void setEnabled(boolean enabled);

    void logSimpleEvent(@NonNull String message);

    void logIntEventWithDetails(@NonNull String key, String label, @NonNull String message, int code, @NonNull String details, int adNetworkId);

    /**
     * Forwards all six arguments unchanged and in the same order to logIntEventWithDetails, so an
     * implementation that only overrides that method also handles waterfall fill events;
     * overriding this one separates them.
     */
    default void logWaterfallFill(@NonNull String key, String label, @NonNull String message, int code, @NonNull String details, int adNetworkId) {
        logIntEventWithDetails(key, label, message, code, details, adNetworkId);
    }

    void logLoadRequested(String key, AdEventData data, String message);

    void logInitializationFailure(@NonNull String key, String value);
}
