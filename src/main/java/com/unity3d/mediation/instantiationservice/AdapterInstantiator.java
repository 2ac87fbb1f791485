package com.unity3d.mediation.instantiationservice;

import java.util.UUID;

/**
 * The SDK session shared by its requests and events: a is the session id of this process.
 */
public final class AdapterInstantiator {
    public final String a = UUID.randomUUID().toString();
}
