package com.unity3d.mediation;

import com.unity3d.mediation.tracking.AdEventReporter;
import com.unity3d.mediation.tracking.AdTracker;
import com.unity3d.mediation.tracking.GroupPayload;
import com.unity3d.mediation.tracking.TrackingEventLogger;
import com.unity3d.mediation.tracking.TrackingHub;
import com.unity3d.mediation.waterfallservice.AdapterFactory;
import com.unity3d.mediation.waterfallservice.Waterfall;
import com.unity3d.mediation.waterfallservice.WaterfallCallback;
import com.unity3d.mediation.waterfallservice.WaterfallService;

/**
 * Loader responsible for handling the ad loading process from a waterfall configuration.
 * <p>
 * Implements the {@link WaterfallResultHandler} interface, allowing it to load ads based on
 * the configured waterfall of ad networks.
 */
public final class WaterfallLoader implements WaterfallResultHandler {

    /**
     * Tracking manager for ad events.
     */
    public final AdEventReporter impressionTracker;

    /**
     * Service running the waterfall.
     */
    public final WaterfallCallback waterfallQueue;

    /**
     * Tracking manager for ad events.
     */
    public final TrackingEventLogger eventReporter;

    public final SdkContext sdkContext;

    /**
     * The hub, tracker and initializer are stored under their interface types: event logger, ad
     * event reporter and SdkContext.
     */
    public WaterfallLoader(TrackingHub trackingHub,
                           AdTracker adTracker,
                           WaterfallService waterfallQueue,
                           MediationInitializer mediationSdkInitializer) {
        this.eventReporter = trackingHub;
        this.impressionTracker = adTracker;
        this.waterfallQueue = waterfallQueue;
        this.sdkContext = mediationSdkInitializer;
    }

    /**
     * Loads an ad from the provided waterfall and handles the loading process with the given ad unit and callback.
     *
     * @param waterfall    The waterfall used to configure ad loading.
     * @param loadCallback The callback for handling ad loading events.
     * @param adUnit       The ad unit associated with the ad loading process.
     * @param groupPayload The tracking payload of the request.
     * @param requestId    The identifier of the request.
     * @param startTime    The time the load started.
     */
    @Override
    public final void loadAd(Waterfall waterfall,
                             LoadCallback loadCallback,
                             BaseAdController adUnit,
                             GroupPayload groupPayload,
                             String requestId,
                             long startTime) {
        // The group status is reported on the caller's thread before the waterfall starts.
        impressionTracker.reportGroupStatus(groupPayload,
                adUnit.sdkInfo.getSdkVersion(),
                adUnit.getAdUnitId(),
                requestId,
                sdkContext.getInstallationId());

        WaterfallLoadCallback callback = new WaterfallLoadCallback(this, groupPayload,
                adUnit, requestId,
                startTime, loadCallback);

        // These values are read on the caller's thread, and the task below sees only the captured
        // values.
        AdapterFactory adapterFactory = adUnit.createWaterfall();
        String instanceId = groupPayload.configuration.getInstanceId();
        String sdkVersion = adUnit.sdkInfo.getSdkVersion();
        String adUnitId = adUnit.getAdUnitId();

        /* the waterfall runs on the service's executor */
        WaterfallService waterfallService = (WaterfallService) waterfallQueue;
        // loadAd returns at once; the waterfall runs on the service's executor and reports back
        // through callback. The cast always holds, because the constructor only accepts a
        // WaterfallService.
        waterfallService.executor.submit(() -> waterfallService.loadAd(
                callback,
                adapterFactory,
                waterfall,
                instanceId,
                sdkVersion,
                adUnitId
        ));
    }

}
