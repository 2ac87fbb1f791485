package com.unity3d.mediation.instantiationservice;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;

import java.util.Map;

public final class AdapterInstance extends a {

    public AdapterInstance(Enums.AdNetworkName adNetwork, String token, Map<String, String> initParameters,
                           String adapterVersion, String sdkVersion) {
        super(adNetwork, token, initParameters, adapterVersion, sdkVersion);
    }
}
