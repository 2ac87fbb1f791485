/*
 * A checked exception, so callers must catch or declare it; both constructors pass their arguments
 * straight to Exception.
 */
package com.unity3d.mediation;

/**
 * The ad unit configuration could not be had or does not fit the request.
 */
public final class w extends Exception {

    public w(String message) {
        super(message);
    }

    public w(String message, Throwable cause) {
        super(message, cause);
    }
}
