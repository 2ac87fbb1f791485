package com.unity3d.mediation;

/**
 * The SDK configuration an initializer applies the remote configuration to; always a d0.
 */
public interface n {
}
