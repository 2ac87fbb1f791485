package com.unity3d.mediation.ad;

import com.unity3d.mediation.errors.LoadError;

/**
 * Hears that an ad unit's load failed.
 */
public interface b {
    void a(LoadError error, String message);
}
