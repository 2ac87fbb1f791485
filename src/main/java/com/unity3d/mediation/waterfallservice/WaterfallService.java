/*
 * Holds one WaterfallLoader, built at construction over the given executor and tracker, and shares
 * it with every load task it starts.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.AdLoadManager;
import com.unity3d.mediation.tracking.TrackingHub;

import java.util.concurrent.ExecutorService;

/**
 * Runs an ad unit's waterfall on the calling executor thread with a WaterfallLoadTask.
 */
public final class WaterfallService implements WaterfallCallback {
    public final ExecutorService executor;
    public final WaterfallLoader loader;

    public WaterfallService(ExecutorService executor, TrackingHub tracker) {
        this.executor = executor;
        this.loader = new WaterfallLoader(executor, tracker);
    }

    public void loadAd(com.unity3d.mediation.WaterfallLoadCallback callback, AdapterFactory adapterFactory,
                       Waterfall waterfall, String instanceId, String sdkVersion, String adUnitId) {
        // The task's run is called directly rather than submitted to the executor, so loadAd
        // returns only after run returns. The caller's callback is wrapped in AdLoadManager's
        // callback first.
        new WaterfallLoadTask(loader, new AdLoadManager.WaterfallLoadCallback(callback), adapterFactory, waterfall,
                instanceId, sdkVersion, adUnitId).run();
    }
}
