/*
 * Declares the reporting calls a tracking component offers, in three shapes: key/value pairs,
 * entries of key, label, message and details strings, and per-ad calls that add an impression id,
 * ad network, event payload, placement id and usage type. Status entries also carry an
 * EventPayload and group status entries a GroupPayload; the interface holds no state and fixes no
 * call order.
 */
package com.unity3d.mediation.tracking;

import androidx.annotation.NonNull;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

public interface AdEventReporter  {
    void reportStatus(EventPayload eventPayload, @NonNull String key, @NonNull String label, @NonNull String message, @NonNull String details);

    void reportAdEvent(@NonNull String impressionId, @NonNull AdNetwork network, @NonNull EventPayload eventPayload, String placementId, @NonNull String label, @NonNull String message, @NonNull Enums.UsageType usageType, @NonNull String details);

    /**
     * The pair, value and count calls share one signature of two non-null strings, so a call meant
     * for one compiles against any of them.
     */
    void reportPair(@NonNull String key, @NonNull String value);

    /**
     * The details, extra, summary, timing and session calls all take the same four non-null
     * strings and differ only by method.
     */
    void reportDetails(@NonNull String key, @NonNull String label, @NonNull String message, @NonNull String details);

    void reportGroupStatus(GroupPayload groupPayload, @NonNull String key, @NonNull String label, @NonNull String message, @NonNull String details);

    void reportAdLoad(@NonNull String impressionId, @NonNull AdNetwork network, @NonNull EventPayload eventPayload, @NonNull String placementId, @NonNull String label, @NonNull String message, @NonNull Enums.UsageType usageType, @NonNull String details);

    void reportValue(@NonNull String key, @NonNull String value);

    void reportExtra(@NonNull String key, @NonNull String label, @NonNull String message, @NonNull String details);

    void reportAdShow(@NonNull String impressionId, @NonNull AdNetwork network, @NonNull EventPayload eventPayload, @NonNull String placementId, @NonNull String label, @NonNull String message, @NonNull Enums.UsageType usageType, @NonNull String details);

    void reportCount(@NonNull String key, @NonNull String value);

    void reportSummary(@NonNull String key, @NonNull String label, @NonNull String message, @NonNull String details);

    void reportAdClick(@NonNull String impressionId, @NonNull AdNetwork network, @NonNull EventPayload eventPayload, @NonNull String placementId, @NonNull String label, @NonNull String message, @NonNull Enums.UsageType usageType, @NonNull String details);

    void reportTiming(@NonNull String key, @NonNull String label, @NonNull String message, @NonNull String details);

    void reportAdComplete(@NonNull String impressionId, @NonNull AdNetwork network, @NonNull EventPayload eventPayload, @NonNull String placementId, @NonNull String label, @NonNull String message, @NonNull Enums.UsageType usageType, @NonNull String details);

    void reportSession(@NonNull String key, @NonNull String label, @NonNull String message, @NonNull String details);

    /**
     * Error reports use the same argument list as the load, show and click calls; no separate
     * error object is passed.
     */
    void reportAdError(@NonNull String impressionId, @NonNull AdNetwork network, @NonNull EventPayload eventPayload, @NonNull String placementId, @NonNull String label, @NonNull String message, @NonNull Enums.UsageType usageType, @NonNull String details);

    void reportAdReward(@NonNull String impressionId, @NonNull AdNetwork network, @NonNull EventPayload eventPayload, @NonNull String placementId, @NonNull String label, @NonNull String message, @NonNull Enums.UsageType usageType, @NonNull String details);

    void reportAdSkip(@NonNull String impressionId, @NonNull AdNetwork network, @NonNull EventPayload eventPayload, @NonNull String placementId, @NonNull String label, @NonNull String message, @NonNull Enums.UsageType usageType, @NonNull String details);
}
