package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.AdapterInstance;

import java.util.ArrayList;

/**
 * Interface defining the core functionalities for managing header bidding.
 *
 * <p>
 * Provides method signatures for updating timeout settings, adding
 * mediation adapters, and fetching header bidding tokens.
 */
public interface HeaderBiddingManager {

    /**
     * Sets the timeout duration for fetching tokens from mediation adapters.
     *
     * @param timeoutMillis The timeout duration in milliseconds.
     */
    void setTimeout(long timeoutMillis);

    /**
     * Adds a mediation adapter wrapper to the manager.
     *
     * @param key   A unique key to identify the adapter.
     * @param adapterWrapper The adapter wrapper to be added.
     */
    void addAdapter(String key, AdapterHolder adapterWrapper);

    /**
     * Fetches header bidding tokens from all registered adapters.
     *
     * @param adUnitId  The ad unit identifier to categorize the request.
     * @param requestId The unique request identifier for tracking.
     *
     * @return An ArrayList of adapter instances carrying header bidding tokens.
     */
    ArrayList<AdapterInstance> getHeaderBiddingTokens(String adUnitId, String requestId);

}
