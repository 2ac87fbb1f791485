/*
 * Wraps one initialization adapter together with its context and network. Its state reference is
 * shared with AdapterInitCallback, which changes it when the adapter reports, while getState only
 * reads it. A token fetch hands one flag and one timer to both a TokenTimeoutTask and a
 * TokenFetchCallback, then asks the adapter for the token.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks one adapter's initialization state and fetches its bidding token under a timeout.
 */
public final class AdapterHolder implements MediationAdapterWrapper {
    public final AppContextHolder contextHolder;
    public final IMediationInitializationAdapter adapter;
    public final AdNetwork adNetwork;
    /**
     * Starts empty and is returned by reference, so a caller that fills the map changes what later
     * calls see.
     */
    public Map<String, String> initParameters;
    public AtomicReference<InitializationState> state;

    public AdapterHolder(
        AppContextHolder appContext,
        IMediationInitializationAdapter adapter,
        AdNetwork adNetwork
    ) {
        this.contextHolder = appContext;
        this.adapter = adapter;
        this.adNetwork = adNetwork;
        this.initParameters = new HashMap<>();
        // Starts UNINITIALIZED. AdapterInitCallback moves it from INITIALIZING to INITIALIZED, or back to
        // UNINITIALIZED on failure.
        this.state = new AtomicReference<>(InitializationState.UNINITIALIZED);
    }

    @Override
    public final InitializationState getState() {
        return state.get();
    }

    @Override
    public final Enums.AdNetworkName getAdNetworkName() {
        // Converts the adapter's network to the initialization enum on every call.
        return adNetwork.asInitializationAdNetworkEnum();
    }

    @Override
    public final Map<String, String> getInitParameters() {
        return this.initParameters;
    }

    @Override
    public final void fetchHeaderBiddingToken(
        IHeaderBiddingTokenFetchListener tokenFetchListener,
        long timeoutInMilliseconds
    ) {
        // Shared between the timeout and the callback so that only one of them reports.
        AtomicBoolean completed = new AtomicBoolean(false);

        // A new Timer is made for each fetch. TokenFetchCallback cancels it when the adapter answers first,
        // TokenTimeoutTask when the timeout reports.
        Timer timer = new Timer();
        TokenTimeoutTask task =
            new TokenTimeoutTask(completed, tokenFetchListener, timeoutInMilliseconds, timer);
        // Example: with timeoutInMilliseconds 3000 the task runs three seconds after this call
        // unless the timer is cancelled first.
        timer.schedule(task, timeoutInMilliseconds);

        TokenFetchCallback fetchCallback =
            new TokenFetchCallback(completed, tokenFetchListener, timer);

        // The task is scheduled before this call, so even a synchronous answer goes through the
        // shared flag.
        this.adapter.getHeaderBiddingToken(this.contextHolder.context, fetchCallback);
    }
}
