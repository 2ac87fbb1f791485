package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;

import java.util.Map;

/**
 * One adapter's initialization state, network and parameters, and its bidding token fetch.
 */
public interface j {

    q a();

    Enums.AdNetworkName b();

    Map<String, String> getInitParameters();

    void a(h$a tokenFetchListener, long timeoutInMilliseconds);
}
