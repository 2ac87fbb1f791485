/*
 * Wraps an adapter's initialization listener: each outcome first updates the AdapterHolder's
 * shared state, then reaches the wrapped listener with the same arguments.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;

import java.util.concurrent.atomic.AtomicReference;
import static com.unity3d.mediation.InitializationState.*;

public final class AdapterInitCallback implements IMediationInitializationListener {

    public final AdapterHolder holder;
    public final IMediationInitializationListener listener;

    public AdapterInitCallback(AdapterHolder holder, IMediationInitializationListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onInitialized() {
        AtomicReference<InitializationState> state = holder.state;
        // Retries the switch only while the state reads INITIALIZING; any other state is left
        // unchanged. The listener is told in every case.
        while (!state.compareAndSet(INITIALIZING, INITIALIZED) && state.get() == INITIALIZING) {
        }

        // Runs after the state update, so when the state was INITIALIZING the listener already
        // sees INITIALIZED.
        listener.onInitialized();
    }

    @Override
    public final void onFailed(
        AdapterInitializationError error,
        String errorMessage
    ) {
        // Failure resets to UNINITIALIZED whatever the prior state, so a later attempt can start
        // over.
        holder.state.set(UNINITIALIZED);
        // The reset comes before this call, so a retry started from inside onFailed sees
        // UNINITIALIZED.
        listener.onFailed(error, errorMessage);
    }
}
