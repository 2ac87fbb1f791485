package com.unity3d.mediation.tracking;

/**
 * What an ad event belongs to, by id.
 */
public interface EventPayload {
    String getId();
}
