/*
 * Copies three services off a WaterfallLoader at construction, casting its impressionTracker to
 * AdTracker. The nested WaterfallLoadCallback does the same for a
 * com.unity3d.mediation.WaterfallLoadCallback: it captures that callback's loader services,
 * tracking event, ad unit info, request id, start time and ad unit context, and forwards both load
 * outcomes to it.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;
import com.unity3d.mediation.tracking.AdTracker;
import com.unity3d.mediation.tracking.EventPayload;
import com.unity3d.mediation.tracking.TrackingEventLogger;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.LoadListener;

/**
 * The services a running waterfall reports through, taken from the WaterfallLoader that started it.
 */
public final class AdLoadManager {
    public final AdTracker adEventReporter;
    public final SdkContext installationStore;
    public final TrackingEventLogger loadTracker;

    public AdLoadManager(WaterfallLoader loader) {
        // Throws ClassCastException unless the loader's impressionTracker is an AdTracker.
        this.adEventReporter = (AdTracker) loader.impressionTracker;
        this.installationStore = loader.sdkContext;
        this.loadTracker = loader.eventReporter;
    }

    /**
     * WaterfallLoadTask's view of a WaterfallLoadCallback: the same load, reported to the same
     * callback.
     */
    public static final class WaterfallLoadCallback implements LoadListener<Object> {
        public final com.unity3d.mediation.WaterfallLoadCallback callback;
        public final AdLoadManager services;
        public final EventPayload loadSession;
        public final AdUnitInfo adUnit;
        public final String loadRequestId;
        public final long loadStartTime;
        /**
         * Typed Object, but always holds the AdController.LoadCallback built in the constructor.
         */
        public final Object loadCallback;

        public WaterfallLoadCallback(com.unity3d.mediation.WaterfallLoadCallback callback) {
            this.callback = callback;
            this.services = new AdLoadManager(callback.waterfallLoader);
            this.loadSession = callback.trackingEvent;
            this.adUnit = new AdUnitInfo(callback.adUnit);
            this.loadRequestId = callback.requestId;
            this.loadStartTime = callback.startTime;
            // The ad unit context must be a com.unity3d.mediation.LoadCallback, or this cast
            // throws.
            this.loadCallback = new AdController.LoadCallback((LoadCallback) callback.adUnitContext);
        }

        /**
         * Both listener methods only pass their arguments through, so the wrapped callback decides
         * what a failure or a loaded ad leads to.
         */
        @Override
        public void reportLoadFailure(String lineItemId, AdNetwork adNetwork, Enums.UsageType usageType) {
            callback.reportLoadFailure(lineItemId, adNetwork, usageType);
        }

        @Override
        public void onAdLoaded(IMediationAd ad, String lineItemId, AdNetwork adNetwork, LineItem lineItem,
                               Enums.UsageType usageType) {
            callback.onAdLoaded(ad, lineItemId, adNetwork, lineItem, usageType);
        }
    }
}
