package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches and checks an ad unit's configuration.
 */
public interface i {

    Sdk.ConfigurationResponse a(e adUnit, String requestId,
                                ArrayList<com.unity3d.mediation.instantiationservice.a> adapterInstances,
                                String installationId) throws x;

    default Sdk.ConfigurationResponse a(BaseAdController<?, ?, ?> adUnit, String requestId,
                                        List<? extends com.unity3d.mediation.instantiationservice.a> adapterInstances,
                                        String installationId) throws x {
        return a(new e(adUnit), requestId, new ArrayList<>(adapterInstances), installationId);
    }
}
