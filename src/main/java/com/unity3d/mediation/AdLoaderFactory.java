package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.AdapterRegistry;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.AdTracker;

import java.util.ArrayList;

/**
 * The core's ad unit configuration service: a over the registry and tracker.
 */
public final class AdLoaderFactory implements i {
    public final a loader;

    public AdLoaderFactory(AdapterRegistry adapterRegistry, AdTracker adTracker) {
        this.loader = new a(adapterRegistry, adTracker);
    }

    @Override
    public Sdk.ConfigurationResponse a(e adUnit, String requestId,
                                       ArrayList<com.unity3d.mediation.instantiationservice.a> adapterInstances,
                                       String installationId) throws x {
        return loader.a(adUnit, requestId, adapterInstances, installationId);
    }
}
