/*
 * Holds one ad unit's AdState, starting UNLOADED; a and transitionTo both set the state
 * unconditionally, so this class checks no transition.
 */
package com.unity3d.mediation.ad;

import com.unity3d.mediation.AdState;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An ad unit's state (b) with its id (a); BaseAdController switches it with compareAndSet.
 */
public final class AdStateMachine {
    public final String a;
    public final AtomicReference<AdState> b = new AtomicReference<>(AdState.UNLOADED);

    public AdStateMachine(String adUnitId) {
        this.a = adUnitId;
    }

    public void a(AdState state) {
        b.set(state);
    }

    public void transitionTo(AdState state) {
        a(state);
    }
}
