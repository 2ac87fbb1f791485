package com.unity3d.mediation;

/**
 * The SDK core as a whole (MediationSdkCore), whose services the ad units use.
 */
public interface MediationService {
}
