package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;

import java.util.Map;

/**
 * Interface for a wrapper around a mediation adapter, providing methods to
 * manage the adapter's state and retrieve necessary information.
 */
public interface MediationAdapterWrapper {

    /**
     * Requests a header bidding token from the adapter.
     *
     * @param listener       The listener for header bidding token fetch events.
     * @param timeoutMillis  The timeout duration in milliseconds.
     */
    void fetchHeaderBiddingToken(IHeaderBiddingTokenFetchListener listener, long timeoutMillis);

    /**
     * Gets the current state of the initialization.
     *
     * @return The current InitializationState of the adapter.
     */
    InitializationState getState();

    /**
     * Gets the name of the ad network associated with the adapter.
     *
     * @return The AdNetworkName of the ad network.
     */
    Enums.AdNetworkName getAdNetworkName();

    /**
     * Retrieves the initialization parameters for the adapter.
     *
     * @return A map of initialization parameters for the adapter.
     */
    Map<String, String> getInitParameters();

}
