/*
 * Final fields holding what getConfiguration copies into each AdapterToken of the configuration
 * request: network, token, init parameters and both versions.
 */
package com.unity3d.mediation.instantiationservice;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;

import java.util.Map;

/**
 * An initialized adapter's bidding token, with what the configuration request tells of it.
 */
public final class AdapterInstance {
    public final Enums.AdNetworkName adNetwork;
    /**
     * Protobuf setters reject null, so a null token or version makes getConfiguration throw
     * NullPointerException.
     */
    public final String token;
    /**
     * The map reference is stored as given, not copied.
     */
    public final Map<String, String> initParameters;
    public final String adapterVersion;
    public final String sdkVersion;

    public AdapterInstance(Enums.AdNetworkName adNetwork, String token, Map<String, String> initParameters,
                           String adapterVersion, String sdkVersion) {
        this.adNetwork = adNetwork;
        this.token = token;
        this.initParameters = initParameters;
        this.adapterVersion = adapterVersion;
        this.sdkVersion = sdkVersion;
    }
}
