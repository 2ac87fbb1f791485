/*
 * Consent per privacy law: NOT_DETERMINED until a stored boolean makes it GIVEN or DENIED.
 */
package com.unity3d.mediation;

public enum ConsentStatus {
    NOT_DETERMINED, GIVEN, DENIED
}
