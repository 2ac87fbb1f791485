/*
 * Pairs a network's string parameters with the consent map that adapters receive on initialize and
 * createAd.
 */
package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.ConsentStatus;
import com.unity3d.mediation.DataPrivacyLaw;

import java.util.Map;

/**
 * What an adapter gets: the network's parameters and the user's consent per privacy law.
 */
public final class MediationAdapterConfiguration {
    /**
     * Both maps are stored as passed, not copied.
     */
    public final Map<String, String> parameters;
    public final Map<DataPrivacyLaw, ConsentStatus> dataPrivacy;

    public MediationAdapterConfiguration(Map<String, String> parameters, Map<DataPrivacyLaw, ConsentStatus> dataPrivacy) {
        this.parameters = parameters;
        this.dataPrivacy = dataPrivacy;
    }
}
