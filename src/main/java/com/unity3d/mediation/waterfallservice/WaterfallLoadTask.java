/*
 * Loads an ad by walking a waterfall's line items in order on the calling thread, stopping at the
 * first one that fills. For each item it reports an ad event, asks the adapter factory for the
 * network's adapter, starts a LoadAttempt and blocks on its latch for up to 30 seconds. Each miss
 * is reported through the WaterfallLoadCallback and the walk moves on. A fill is logged with its
 * 1-based position. An exhausted waterfall reports no fill, marks the controller unloaded and
 * posts a NO_FILL error to the activity's UI thread.
 */
package com.unity3d.mediation.waterfallservice;

import android.app.Activity;
import android.os.SystemClock;

import com.unity3d.mediation.AdController.LoadCallback;
import com.unity3d.mediation.AdLoadManager.WaterfallLoadCallback;
import com.unity3d.mediation.AdState;
import com.unity3d.mediation.e$a$$ExternalSyntheticLambda0;
import com.unity3d.mediation.ad.AdEventDispatcher;
import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.logger.Logger;

import java.util.concurrent.TimeUnit;

public final class WaterfallLoadTask implements Runnable {

    public final Waterfall waterfall;
    public final AdapterFactory adapterFactory;
    public final long timeoutMillis;
    public final String requestId;
    public final String sessionId;
    public final String auctionId;
    public final LoadListener listener;


    public final WaterfallLoader loader;

    public WaterfallLoadTask(final WaterfallLoader loader,
                             final WaterfallLoadCallback listener,
                             final AdapterFactory adapterFactory,
                             final Waterfall waterfall,
                             final String requestId,
                             final String auctionId,
                             final String sessionId) {
        this.loader = loader;
        this.listener = listener;
        this.adapterFactory = adapterFactory;
        this.waterfall = waterfall;
        this.requestId = requestId;
        this.auctionId = auctionId;
        this.sessionId = sessionId;
        // Every LoadAttempt gets this 30,000 ms wait, so a waterfall of n items can keep run
        // blocked for roughly n × 30 seconds.
        this.timeoutMillis = 30000;
    }

    // Tries the line items in order until one loads or the waterfall is exhausted
    @Override
    public void run() {
        boolean loaded = false;
        RewardingAdapter adapter;
        final int chainSize = waterfall.lineItems.size();

        loader.tracker.logEventWithDetails(chainSize, auctionId, sessionId, requestId, waterfall.id);

        final WaterfallLoadCallback callback = (WaterfallLoadCallback) listener;
        int currentPosition = 0;

        for (LineItem lineItem : waterfall.lineItems) {
            // This is incremented before the work on each item, so after a break it holds the
            // 1-based position of the filled item. For example, with three items and the second
            // filling, logWaterfallFill gets position 2 of chainSize 3.
            currentPosition++;
            try {
                long startTime = SystemClock.elapsedRealtime();

                callback.services.adEventReporter
                        .reportAdEvent(lineItem.id,
                                lineItem.network,
                                callback.loadSession,
                                callback.adUnit.format.getValue(),
                                callback.adUnit.getAdUnitId(),
                                callback.loadRequestId, lineItem.usageType,
                                callback.services.installationStore.getInstallationId());

                try {
                    adapter = adapterFactory.getAdapter(lineItem.network);
                } catch (IllegalArgumentException e) {
                    adapter = null;
                    Logger.fine("IWaterfallAdapterFactory.getAdapter(" + lineItem.network.name() + ") failed with exception " + e.getMessage());
                }

                if (adapter == null) {
                    loader.tracker.logAdapterLoadFailure(auctionId, sessionId, lineItem.id, requestId, lineItem.network, AdapterLoadError.ADAPTER_NOT_FOUND, "No valid adapter for " + lineItem.network.name() + " was found!", startTime);
                    Logger.severe("No valid adapter for " + lineItem.network.name() + " was found!");

                    callback.reportLoadFailure(lineItem.id, lineItem.network, lineItem.usageType);
                    continue;
                }

                final LoadAttempt loadAttempt = new LoadAttempt(loader, timeoutMillis,
                        auctionId,
                        sessionId,
                        lineItem,
                        requestId,
                        startTime);

                // load receives the line item's copied values map. Its outcome is read back from
                // loadAttempt, which is why the next step waits on the latch.
                adapter.load(loadAttempt, lineItem.values);

                boolean isLoaded = false;

                try {
                    isLoaded = loadAttempt.latch.await(loadAttempt.timeoutMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Logger.severe("Waterfall service thread was interrupted: ", e);
                    // Restoring the interrupt flag leaves isLoaded false, so this item is handled
                    // as a timeout. Later awaits in the same walk then throw at once, so the
                    // remaining items fail the same way.
                    Thread.currentThread().interrupt();
                }

                if (!isLoaded) {
                    callback.reportLoadFailure(lineItem.id, lineItem.network, lineItem.usageType);
                    // fail counts the latch down only after await has already given up, then logs
                    // the timeout failure.
                    loadAttempt.fail(AdapterLoadError.WATERFALL_LOAD_TIMEOUT, "Line item: " + lineItem.network.name() + " with values " + lineItem.values.toString() + " failed to load because of timeout.");
                    continue;
                }

                // Here the latch was released but loaded is false, as happens after fail. This
                // path reports to the callback but logs nothing through the tracker itself.
                if (!loadAttempt.loaded) {
                    Logger.info("Line item: " + lineItem.network.name() + " with values " + lineItem.values.toString() + " failed to load.");
                    callback.reportLoadFailure(lineItem.id, lineItem.network, lineItem.usageType);
                    continue;
                }

                callback.onAdLoaded(loadAttempt.ad, lineItem.id, lineItem.network, lineItem, lineItem.usageType);
                loaded = true;
                break;
            } catch (Exception e) {
                callback.reportLoadFailure(lineItem.id, lineItem.network, lineItem.usageType);
                Logger.severe(e);
            }
        }

        if (loaded) {
            loader.tracker.logWaterfallFill(auctionId, sessionId, requestId, chainSize, waterfall.id, currentPosition);
        } else {
            LoadError error = LoadError.NO_FILL;
            callback.services.adEventReporter.reportNoFill(callback.loadSession,
                    callback.adUnit.format.getValue(),
                    callback.adUnit.getAdUnitId(),
                    callback.loadRequestId,
                    callback.services.installationStore.getInstallationId());
            callback.services.loadTracker.logLoadFailure(callback.adUnit.format.getValue(),
                    callback.adUnit.getAdUnitName(),
                    callback.adUnit.getAdUnitId(),
                    callback.loadSession.getId(),
                    error,
                    callback.loadStartTime);
            // The cast to LoadCallback reaches the controller and dispatcher. This code sits
            // outside the per-item try, so an exception here leaves run.
            LoadCallback loadCallback = (LoadCallback) callback.loadCallback;
            loadCallback.controller.adState.set(AdState.UNLOADED);
            Activity activity = loadCallback.controller.activity;
            AdEventDispatcher dispatcher = loadCallback.eventDispatcher;
            activity.runOnUiThread(new e$a$$ExternalSyntheticLambda0(dispatcher, error, "No line item filled!", 0));
        }
    }

}
