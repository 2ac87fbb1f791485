/*
 * Tracks one adapter load for a line item. WaterfallLoadTask waits on the single-count latch for
 * at most timeoutMillis, then reads loaded and ad. fail logs the error, releases the latch and
 * records an adapter load failure through the loader's tracker, using startTime as the attempt's
 * start.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;

import java.util.concurrent.CountDownLatch;

/**
 * Represents a single load attempt for a line item in a mediation chain
 */
public final class LoadAttempt {
    public final CountDownLatch latch;
    public final LineItem lineItem;
    public final WaterfallLoader loader;
    public final String auctionId;
    public final String sessionId;
    public final String requestId;
    public final long startTime;
    public long timeoutMillis;
    public boolean loaded;
    public IMediationAd ad;

    public LoadAttempt(WaterfallLoader loader, long timeoutMillis,
                       String auctionId, String sessionId,
                       LineItem lineItem, String requestId, long startTime) {
        this.loader = loader;
        this.auctionId = auctionId;
        this.sessionId = sessionId;
        this.lineItem = lineItem;
        this.requestId = requestId;
        this.startTime = startTime;
        this.latch = new CountDownLatch(1);
        this.timeoutMillis =  timeoutMillis;
        this.loaded = false;
    }

    public final void fail(AdapterLoadError adapterLoadError, String errorMessage) {
        Logger.info(adapterLoadError + ": " + errorMessage);
        // The latch is counted down before the tracker call, so a waiting thread can resume before
        // the failure is logged. loaded stays false, so the waiter treats the attempt as a failed
        // load.
        latch.countDown();
        loader.tracker.logAdapterLoadFailure(auctionId, sessionId, lineItem.id, requestId, lineItem.network, adapterLoadError, errorMessage, startTime);
    }
}
