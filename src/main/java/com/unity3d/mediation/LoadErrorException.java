/*
 * An exception carrying a LoadError code alongside its message, for callers that branch on the
 * code.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

public final class LoadErrorException extends MediationException {

    public final LoadError loadError;

    public LoadErrorException(LoadError loadError, String message) {
        super(message);
        this.loadError = loadError;
    }
}
