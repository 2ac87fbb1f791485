package com.unity3d.mediation;

/**
 * Initialization state of one adapter as b tracks it; same constants and order as
 * InitializationState.
 */
public enum q {
    UNINITIALIZED, INITIALIZING, INITIALIZED
}
