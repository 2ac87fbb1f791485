package com.unity3d.mediation;

/**
 * Declaration order matters: s and HeaderBiddingTokenProvider branch on the ordinals, and q
 * declares the same constants in the same order.
 */
public enum InitializationState {
    UNINITIALIZED, INITIALIZING, INITIALIZED
}
