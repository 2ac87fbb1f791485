package com.unity3d.mediation.deviceinfo;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

/**
 * The device and OS attributes sent with requests and events.
 */
public interface f {
    Sdk.DeviceInfo get();
}
