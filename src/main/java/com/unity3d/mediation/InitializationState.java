package com.unity3d.mediation;

/**
 * Declaration order matters: s and HeaderBiddingTokenProvider branch on the ordinals.
 */
public enum InitializationState {
    UNINITIALIZED, INITIALIZING, INITIALIZED
}
