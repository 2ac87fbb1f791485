package com.unity3d.mediation;

/**
 * The SDK core as a whole (MediationSdkCore); d0 gives its services to the ad units.
 */
public interface MediationService {
}
