/*
 * A checked exception that carries only a message, with no cause.
 */
package com.unity3d.mediation;

public class MediationException extends Exception {

    public MediationException(String message) {
        super(message);
    }
}
