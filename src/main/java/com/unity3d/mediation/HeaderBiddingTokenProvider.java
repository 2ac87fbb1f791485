/*
 * Collects header bidding tokens from registered adapters for one request and returns them as
 * adapter instances. Adapters are registered by key through addAdapter. getHeaderBiddingTokens
 * asks every registered adapter in turn, counts each outcome down on a shared latch, then waits up
 * to the timeout on that latch. Tokens from callbacks go into a per-call concurrent map keyed like
 * the adapters map, and each failure is reported to the tracking logger with its elapsed time. The
 * same timeout bounds each adapter fetch and the final wait.
 */
package com.unity3d.mediation;

import android.os.SystemClock;

import com.unity3d.mediation.ad.AdNetworkUtils;
import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.instantiationservice.AdapterInstance;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;
import com.unity3d.mediation.tracking.TrackingEventLogger;
import com.unity3d.mediation.tracking.TrackingHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class HeaderBiddingTokenProvider implements HeaderBiddingManager {

    public final TrackingEventLogger eventReporter;

    /** Map of adapters by their unique keys, used to get bidding tokens */
    public final HashMap<String, MediationAdapterWrapper> adapters = new HashMap<>();

    /** Configurable timeout duration in ms */
    public long timeout = 100L;

    /**
     * Constructor to initialize the HeaderBiddingManager
     *
     * @param eventReporter The tracking reporter
     */
    public HeaderBiddingTokenProvider(TrackingHub eventReporter) {
        this.eventReporter = eventReporter;
    }

    /**
     * Updates the timeout for fetching header bidding tokens
     *
     * @param timeoutMs The new timeout in milliseconds
     */
    @Override
    public final void setTimeout(long timeoutMs) {
        // Values below 100 are ignored, so the timeout never drops under the 100 ms default:
        // setTimeout(50) keeps 100, while setTimeout(250) sets 250.
        if (timeoutMs < 100L) {
            return;
        }

        timeout = timeoutMs;
    }

    /**
     * Adds an adapter wrapper to the internal adapters map under the given key
     *
     * @param key           The unique key to associate with the adapter
     * @param adapterHolder the adapter instance to be added
     */
    @Override
    public final void addAdapter(String key, AdapterHolder adapterHolder) {
        // Null or empty keys are dropped; a repeated key replaces the earlier adapter, so each key
        // yields at most one token per request.
        if (key == null || key.isEmpty()) {
            return;
        }

        adapters.put(key, adapterHolder);
    }

    /**
     * With no adapters it returns an empty list at once, without waiting. Example: three adapters,
     * one in the first state and two ready; the latch starts at 3, the first drops it to 2
     * immediately, and once one ready adapter returns a token and the other fails it reaches 0, so
     * the wait ends early with a one-element list.
     */
    @Override
    public final ArrayList<AdapterInstance> getHeaderBiddingTokens(String adUnitId,
                                                                   String requestId) {
        ArrayList<AdapterInstance> headerBiddingTokens = new ArrayList<>();
        if (adapters.isEmpty()) {
            return headerBiddingTokens;
        }

        /* concurrent hash map to store tokens and thread safety */
        ConcurrentHashMap<String, String> tokens = new ConcurrentHashMap<>();

        /* countdownlatch to synchronize and wait for all tokens */
        final CountDownLatch latch = new CountDownLatch(adapters.size());

        /* iterate over adapter keys and fetch tokens */
        for (Map.Entry<String, MediationAdapterWrapper> entry : adapters.entrySet()) {
            MediationAdapterWrapper adapterHolder = entry.getValue();
            final Enums.AdNetworkName adNetworkName = adapterHolder.getAdNetworkName();
            // Timing starts per adapter, so each reported elapsed value covers only that adapter's
            // fetch.
            long startTime = SystemClock.elapsedRealtime();
            final String tokenFetchError = "Unable to retrieve header bidding token for "
                    + "ad network: " + adNetworkName
                    + ", adapterVersion: " + AdNetworkUtils.getAdapterVersion(adNetworkName)
                    + ", sdkVersion: " + AdNetworkUtils.getSdkVersion(adNetworkName)
                    + ", due to:";

            /* the first two initialization states can't provide a token */
            int stateOrdinal = adapterHolder.getState().ordinal();
            // Every path must count the latch down exactly once; an adapter that skipped it would
            // hold the final wait for the full timeout.
            if (stateOrdinal == 0) {
                latch.countDown();
                eventReporter.logTokenFailure(
                        adUnitId,
                        requestId,
                        AdNetworkUtils.toAdNetwork(adNetworkName),
                        HeaderBiddingTokenError.AD_NETWORK_FAILED_TO_INITIALIZE,
                        tokenFetchError + " Ad network has not initialized.",
                        AdNetworkUtils.elapsedSince(startTime));
            } else if (stateOrdinal == 1) {
                latch.countDown();
                eventReporter.logTokenFailure(
                        adUnitId,
                        requestId,
                        AdNetworkUtils.toAdNetwork(adNetworkName),
                        HeaderBiddingTokenError.AD_NETWORK_INITIALIZING,
                        tokenFetchError + " Ad network is still initializing.",
                        AdNetworkUtils.elapsedSince(startTime));
            } else {
                /* fetch token from adapter's token provider, thread-safe */
                adapterHolder.fetchHeaderBiddingToken(new IHeaderBiddingTokenFetchListener() {
                    @Override
                    public void onHeaderBiddingTokenReceived(String token) {
                        // An empty token is treated like a missing one and reported as NO_TOKEN
                        // instead of being put in the map.
                        if (token == null || token.isEmpty()) {
                            String errorMessage = tokenFetchError
                                    + " null or missing token returned by the ad network.";

                            Logger.info(errorMessage);
                            eventReporter.logTokenFailure(
                                    adUnitId,
                                    requestId,
                                    AdNetworkUtils.toAdNetwork(adNetworkName),
                                    HeaderBiddingTokenError.NO_TOKEN,
                                    errorMessage,
                                    AdNetworkUtils.elapsedSince(startTime));
                        } else {
                            // Keyed by the adapters map key, which the collection loop uses to
                            // find the adapter again.
                            tokens.put(entry.getKey(), token);
                            eventReporter.logTiming(adUnitId,
                                    requestId,
                                    AdNetworkUtils.toAdNetwork(adNetworkName),
                                    AdNetworkUtils.elapsedSince(startTime));
                        }

                        // Counted down only after recording, so a caller released by the latch
                        // sees this outcome.
                        latch.countDown();
                    }

                    @Override
                    public void onHeaderBiddingTokenFailed(HeaderBiddingTokenError error,
                                                           String description) {
                        long elapsed = AdNetworkUtils.elapsedSince(startTime);

                        // The description and the total elapsed time are appended to the shared
                        // prefix, for example ending in "Whole token fetch operation took 42 ms."
                        String errorMessage = tokenFetchError + " " + description + " "
                                + "Whole token fetch operation took " + elapsed
                                + " ms.";

                        eventReporter.logTokenFailure(
                                adUnitId,
                                requestId,
                                AdNetworkUtils.toAdNetwork(
                                        entry.getValue().getAdNetworkName()),
                                error,
                                errorMessage,
                                elapsed);

                        latch.countDown();
                    }
                }, timeout);
            }

        }

        try {
            // The wait starts after the loop, so total time can exceed the timeout by the time
            // spent issuing requests; a callback arriving after it ends may be left out of the
            // result.
            latch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // On interruption the flag is restored and the tokens already received are still
            // returned.
            Thread.currentThread().interrupt();
        }

        /* get tokens from tokens map after all or timeout */
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            // Result order follows the concurrent map's iteration, not registration order;
            // parameters and versions are read from the adapter at this point.
            MediationAdapterWrapper adapter = adapters.get(entry.getKey());
            AdapterInstance adapterInstance = new AdapterInstance(
                    adapter.getAdNetworkName(),
                    tokens.get(entry.getKey()),
                    adapter.getInitParameters(),
                    AdNetworkUtils.getAdapterVersion(adapter.getAdNetworkName()),
                    AdNetworkUtils.getSdkVersion(adapter.getAdNetworkName()));

            headerBiddingTokens.add(adapterInstance);
        }

        return headerBiddingTokens;
    }

}
