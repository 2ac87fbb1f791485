package com.unity3d.mediation;

import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;

import java.util.concurrent.atomic.AtomicReference;

public final class b$a implements IMediationInitializationListener {

    public final b b;
    public final IMediationInitializationListener a;

    public b$a(b holder, y listener) {
        this.b = holder;
        this.a = listener;
    }

    @Override
    public final void onInitialized() {
        AtomicReference<q> state = this.b.b;
        // Retries the switch only while the state reads INITIALIZING; any other state is left
        // unchanged. The listener is told in every case.
        while (!state.compareAndSet(q.INITIALIZING, q.INITIALIZED) && state.get() == q.INITIALIZING) {
        }

        this.a.onInitialized();
    }

    @Override
    public final void onFailed(
        AdapterInitializationError error,
        String errorMessage
    ) {
        // Failure resets to UNINITIALIZED whatever the prior state, so a later attempt can start
        // over.
        this.b.b.set(q.UNINITIALIZED);
        this.a.onFailed(error, errorMessage);
    }
}
