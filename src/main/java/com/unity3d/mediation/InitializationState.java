/*
 * Starts UNINITIALIZED; MediationInitializer.initialize moves it to INITIALIZING with
 * compareAndSet.
 */
package com.unity3d.mediation;

/**
 * Declaration order matters: BaseMediationInitializer and HeaderBiddingTokenProvider branch on the
 * ordinals.
 */
public enum InitializationState {
    UNINITIALIZED, INITIALIZING, INITIALIZED
}
