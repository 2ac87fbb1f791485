package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks one adapter's initialization state and fetches its bidding token under a timeout.
 */
public final class b implements j {
    public final c e;
    public final IMediationInitializationAdapter c;
    public final AdNetwork d;
    public Map<String, String> a;
    public AtomicReference<q> b;

    public b(
        c appContext,
        IMediationInitializationAdapter adapter,
        AdNetwork adNetwork
    ) {
        this.e = appContext;
        this.c = adapter;
        this.d = adNetwork;
        this.a = new HashMap<>();
        // Starts UNINITIALIZED. b$a moves it from INITIALIZING to INITIALIZED, or back to
        // UNINITIALIZED on failure.
        this.b = new AtomicReference<>(q.UNINITIALIZED);
    }

    @Override
    public final q a() {
        return b.get();
    }

    @Override
    public final Enums.AdNetworkName b() {
        return d.asInitializationAdNetworkEnum();
    }

    @Override
    public final Map<String, String> getInitParameters() {
        return this.a;
    }

    @Override
    public final void a(
        h$a tokenFetchListener,
        long timeoutInMilliseconds
    ) {
        // Shared between the timeout and the callback so that only one of them reports.
        AtomicBoolean completed = new AtomicBoolean(false);

        // A new Timer is made for each fetch. b$c cancels it when the adapter answers first, b$b
        // when the timeout reports.
        Timer timer = new Timer();
        b$b task =
            new b$b(completed, tokenFetchListener, timeoutInMilliseconds, timer);
        timer.schedule(task, timeoutInMilliseconds);

        b$c fetchCallback =
            new b$c(completed, tokenFetchListener, timer);

        // The task is scheduled before this call, so even a synchronous answer goes through the
        // shared flag.
        this.c.getHeaderBiddingToken(this.e.a, fetchCallback);
    }
}
