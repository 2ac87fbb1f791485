/*
 * The laws whose consent is read; each constant's name is its preferences key.
 */
package com.unity3d.mediation;

public enum DataPrivacyLaw {
    GDPR, CCPA
}
