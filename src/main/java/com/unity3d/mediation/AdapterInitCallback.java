package com.unity3d.mediation;

import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;

/**
 * Moves an AdapterHolder from INITIALIZING to INITIALIZED, or back to UNINITIALIZED on failure, as
 * b$a does for b, then tells the listener.
 */
public final class AdapterInitCallback implements IMediationInitializationListener {
    public final AdapterHolder holder;
    public final IMediationInitializationListener listener;

    public AdapterInitCallback(AdapterHolder holder, IMediationInitializationListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onInitialized() {
        holder.state.compareAndSet(InitializationState.INITIALIZING, InitializationState.INITIALIZED);
        listener.onInitialized();
    }

    @Override
    public void onFailed(AdapterInitializationError error, String message) {
        holder.state.set(InitializationState.UNINITIALIZED);
        listener.onFailed(error, message);
    }
}
