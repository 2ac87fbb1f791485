package com.unity3d.mediation.instantiationservice;

import com.unity3d.mediation.ConsentStatus;
import com.unity3d.mediation.DataPrivacyLaw;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * The instantiation service: the SDK's initialization and each ad unit's configuration.
 */
public interface c {

    Sdk.InitializationResponse a(String sdkVersion, String installationId,
                                 Map<DataPrivacyLaw, ConsentStatus> dataPrivacy) throws IOException;

    Sdk.ConfigurationResponse a(String sdkVersion, String adUnitId, com.unity3d.mediation.deviceinfo.f deviceInfo,
                                ArrayList<a> adapterInstances, Map<DataPrivacyLaw, ConsentStatus> dataPrivacy,
                                boolean scrubPii, String installationId) throws IOException;
}
