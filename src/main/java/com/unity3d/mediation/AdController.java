/*
 * Takes two references from a BaseAdController at construction, its state holder and its activity;
 * LoadCallback wraps a com.unity3d.mediation.LoadCallback's controller the same way and keeps its
 * event dispatcher.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.ad.AdEventDispatcher;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An ad unit's state and activity, as WaterfallLoadTask ends a load that nothing filled.
 */
public final class AdController {
    /**
     * Holds the reference object taken from the controller, not a copy of the state, so an update
     * made through either side is visible to both.
     */
    public final AtomicReference<AdState> adState;
    public final Activity activity;

    public AdController(BaseAdController<?, ?, ?> adUnit) {
        this.adState = adUnit.stateMachine.b;
        this.activity = adUnit.activity;
    }

    public static final class LoadCallback {
        public final AdController controller;
        public final AdEventDispatcher eventDispatcher;

        public LoadCallback(com.unity3d.mediation.LoadCallback callback) {
            this.controller = new AdController(callback.adController);
            this.eventDispatcher = callback.eventDispatcher;
        }
    }
}
