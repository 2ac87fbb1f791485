package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

/**
 * A failed ad load with its LoadError, as the load listener gets it.
 */
public final class x extends MediationException {
    public final LoadError a;

    public x(LoadError error, String message) {
        super(message);
        this.a = error;
    }
}
