/*
 * Holds the executor and the tracking logger that LoadAttempt and WaterfallLoadTask read through
 * loader.tracker to log load events.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.tracking.TrackingEventLogger;
import com.unity3d.mediation.tracking.TrackingHub;

import java.util.concurrent.ExecutorService;

public final class WaterfallLoader implements WaterfallCallback {

    public final ExecutorService executor;
    public final TrackingEventLogger tracker;

    public WaterfallLoader(ExecutorService executor, TrackingHub tracker) {
        this.executor = executor;
        this.tracker = tracker;
    }

}
