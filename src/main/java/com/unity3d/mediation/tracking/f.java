package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

/**
 * AdEventReporter with the reports of the initializer, the configuration service and the ad units.
 * The four-string reports take (sdk version, ad unit id, request id, installation id); the per-ad
 * reports take (line item id, network, payload, sdk version, ad unit id, request id, usage type,
 * installation id).
 */
public interface f extends AdEventReporter {

    /** Initialization succeeded (sdk version, installation id). */
    void b(String sdkVersion, String installationId);

    /** Initialization failed (sdk version, installation id). */
    void c(String sdkVersion, String installationId);

    /** Load requested. */
    void c(String key, String label, String message, String details);

    /** Show requested. */
    void d(String key, String label, String message, String details);

    /** Configuration received and valid. */
    void b(String key, String label, String message, String details);

    /** Configuration requested. */
    void e(String key, String label, String message, String details);

    /** Configuration failed. */
    void a(String key, String label, String message, String details);

    /** User rewarded. */
    void d(String id, AdNetwork network, EventPayload payload, String key, String label, String message, Enums.UsageType usageType, String details);

    /** Clicked. */
    void e(String id, AdNetwork network, EventPayload payload, String key, String label, String message, Enums.UsageType usageType, String details);

    /** Shown. */
    void f(String id, AdNetwork network, EventPayload payload, String key, String label, String message, Enums.UsageType usageType, String details);

    /** Impression. */
    void g(String id, AdNetwork network, EventPayload payload, String key, String label, String message, Enums.UsageType usageType, String details);

    /** Closed. */
    void h(String id, AdNetwork network, EventPayload payload, String key, String label, String message, Enums.UsageType usageType, String details);

    /** No line item of the waterfall filled. */
    void reportNoFill(EventPayload payload, String key, String label, String message, String details);
}
