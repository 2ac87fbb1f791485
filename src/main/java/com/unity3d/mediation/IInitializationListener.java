/*
 * Initialization outcome callbacks; a listener added while initialization is pending is queued,
 * and one added after success is told at once.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.SdkInitializationError;

/**
 * Hears the outcome of SDK initialization (see MediationInitializer.initialize).
 */
public interface IInitializationListener {

    void onInitializationComplete();

    void onInitializationFailed(SdkInitializationError error, String message);
}
