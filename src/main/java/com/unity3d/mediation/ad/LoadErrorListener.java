/*
 * A single-method listener for load failures, extended by AdEventDispatcher.
 */
package com.unity3d.mediation.ad;

import com.unity3d.mediation.errors.LoadError;

/**
 * Hears that an ad unit's load failed.
 */
public interface LoadErrorListener {
    void onLoadFailed(LoadError error, String message);
}
