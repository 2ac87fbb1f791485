/*
 * Contract for the two blocking calls the SDK makes to its instantiation server, both of which
 * report any failure as IOException.
 */
package com.unity3d.mediation.instantiationservice;

import com.unity3d.mediation.ConsentStatus;
import com.unity3d.mediation.DataPrivacyLaw;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * The instantiation service: the SDK's initialization and each ad unit's configuration.
 */
public interface InstantiationService {

    /**
     * Returns only a parsed response; a transport, status or parse failure arrives as IOException.
     */
    Sdk.InitializationResponse initialize(String sdkVersion, String installationId,
                                 Map<DataPrivacyLaw, ConsentStatus> dataPrivacy) throws IOException;

    /**
     * scrubPii decides whether the advertising id may be sent; adapterInstances supplies the
     * bidding tokens, one per adapter.
     */
    Sdk.ConfigurationResponse getConfiguration(String sdkVersion, String adUnitId, DeviceInfoProvider deviceInfo,
                                ArrayList<AdapterInstance> adapterInstances, Map<DataPrivacyLaw, ConsentStatus> dataPrivacy,
                                boolean scrubPii, String installationId) throws IOException;
}
