/*
 * Holds one random UUID per instance, sent as the session id in initialization, configuration and
 * tracking requests.
 */
package com.unity3d.mediation.instantiationservice;

import java.util.UUID;

/**
 * The SDK session shared by its requests and events: sessionId is that of this process.
 */
public final class AdapterInstantiator {
    public final String sessionId = UUID.randomUUID().toString();
}
