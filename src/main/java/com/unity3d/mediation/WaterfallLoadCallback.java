package com.unity3d.mediation;

import android.app.Activity;
import android.os.SystemClock;

import com.unity3d.mediation.ad.AdEventDispatcher;
import com.unity3d.mediation.ad.AdNetworkUtils;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;
import com.unity3d.mediation.tracking.GroupPayload;
import com.unity3d.mediation.tracking.TrackingEvent;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.LoadListener;

/**
 * A callback for handling the loading of ads in a waterfall configuration.
 * <p>
 * This class implements the {@link LoadListener} interface, reports load events to tracking
 * and stores the loaded ad and its impression data on the ad unit.
 */
public final class WaterfallLoadCallback implements LoadListener<Object> {

    /** Time (in milliseconds) when the ad load started. */
    public final long startTime;

    /** The callback of the ad unit notified when the ad loads. */
    public final AdUnitType adUnitContext;

    /** The tracking event of the load request. */
    public final TrackingEvent trackingEvent;

    /** The ad unit controller managing ad loading and display. */
    public final BaseAdController adUnit;

    /** Unique identifier of the load request. */
    public final String requestId;

    /** The WaterfallLoader instance handling ad loading logic. */
    public final WaterfallLoader waterfallLoader;

    /**
     * Constructs a new WaterfallLoadCallback instance.
     *
     * @param waterfallLoader the loader that started the waterfall
     * @param trackingEvent   the tracking payload of the request
     * @param adUnit          the ad unit controller managing ad display
     * @param requestId       the unique request ID associated with this ad load
     * @param loadStartTime   the timestamp when the ad load started
     * @param adUnitContext   the callback of the ad unit
     */
    public WaterfallLoadCallback(WaterfallLoader waterfallLoader,
                                 GroupPayload trackingEvent,
                                 BaseAdController adUnit,
                                 String requestId,
                                 long loadStartTime,
                                 LoadCallback adUnitContext) {
        this.waterfallLoader = waterfallLoader;
        this.trackingEvent = trackingEvent;
        this.adUnit = adUnit;
        this.requestId = requestId;
        this.startTime = loadStartTime;
        this.adUnitContext = adUnitContext;
    }

    /**
     * Called for a line item that failed to load. It reports the item with the request's tracking
     * payload and installation id.
     */
    @Override
    public final void reportLoadFailure(String lineItemId,
                                        AdNetwork adNetwork,
                                        Enums.UsageType usageType) {
        waterfallLoader.impressionTracker.reportAdLoad(
                lineItemId,
                adNetwork,
                trackingEvent,
                adUnit.sdkInfo.getSdkVersion(),
                adUnit.getAdUnitId(),
                requestId,
                usageType,
                waterfallLoader.sdkContext.getInstallationId());
    }

    /**
     * Reports the load, fills in the impression data, stores the ad on the controller, moves it to
     * LOADED, and then notifies the publisher on the UI thread.
     */
    @Override
    public final void onAdLoaded(IMediationAd ad,
                                 String lineItemId,
                                 AdNetwork adNetwork,
                                 LineItem lineItem,
                                 Enums.UsageType usageType) {
        waterfallLoader.impressionTracker.reportAdShow(
                lineItemId,
                adNetwork,
                trackingEvent,
                adUnit.sdkInfo.getSdkVersion(),
                adUnit.getAdUnitId(),
                requestId,
                usageType,
                waterfallLoader.sdkContext.getInstallationId());

        waterfallLoader.eventReporter.logAdLoaded(
                adUnit.sdkInfo.getSdkVersion(),
                adUnit.buildTrackingData(),
                adUnit.getAdUnitId(),
                trackingEvent.getGroupId(),
                adNetwork,
                lineItemId,
                lineItem.usageType,
                startTime);

        // The cast always holds, because the constructor only accepts a LoadCallback.
        LoadCallback loadCallback = (LoadCallback) adUnitContext;
        BaseAdController controller = loadCallback.adController;
        Sdk.ConfigurationResponse configuration = loadCallback.configurationResponse;

        /* fill the impression data of the loaded ad */
        ImpressionData.Builder impressionData = controller.impressionDataBuilder;
        impressionData.currency = lineItem.pubRevCurrency;
        // Revenue is kept both in micros and in currency units: 2,500,000 micros becomes 2.5.
        long revenueInMicros = lineItem.pubRevPerImpressionInMicros;
        impressionData.revenue = revenueInMicros / 1E06;
        impressionData.revenueInMicros = revenueInMicros;
        impressionData.adSourceName = AdNetworkUtils.getAdSourceName(lineItem.network);
        impressionData.lineItemId = lineItem.id;
        impressionData.lineItemName = lineItem.placement;
        impressionData.lineItemPriority = lineItem.priority.name();
        impressionData.adSourceInstance = ad.getAdSourceInstance();
        impressionData.adUnitId = controller.getAdUnitId();
        impressionData.appVersion = controller.appInfo.getAppVersion();
        impressionData.isoCountryCode = configuration.getIsoCountryCode();
        // This relies on the declaration order of the ad unit format enum: 0 is REWARDED, 1 is
        // INTERSTITIAL, 2 is BANNER and anything else is UNKNOWN. Reordering the enum changes
        // these labels.
        int formatOrdinal = configuration.getAdUnit().getAdUnitFormat().ordinal();
        impressionData.adUnitFormat = formatOrdinal != 0
                ? formatOrdinal != 1 ? formatOrdinal != 2 ? "UNKNOWN" : "BANNER" : "INTERSTITIAL"
                : "REWARDED";
        impressionData.adUnitName = configuration.getAdUnit().getAdUnitName();
        impressionData.instanceId = configuration.getInstanceId();
        impressionData.revenueAccuracy = lineItem.revenueAccuracy.name();

        // The impression data is complete before the ad is stored and the state moves to LOADED.
        controller.impressionReportingEnabled = configuration.getEnableImpressionReporting();
        controller.loadedAd.set(ad);
        controller.loadedLineItemId.set(lineItem.id);
        controller.loadedAdNetwork.set(lineItem.network);
        controller.loadedUsageType.set(lineItem.usageType);
        loadCallback.adController.stateMachine.transitionTo(AdState.LOADED);

        Activity activity = loadCallback.adController.activity;
        AdEventDispatcher eventDispatcher = loadCallback.eventDispatcher;
        // elapsedRealtime is monotonic, so comparisons against this timestamp are unaffected by
        // wall clock changes. It is written first: runOnUiThread runs the listener at once when
        // already on the UI thread, and a listener may show the ad there.
        loadCallback.adController.loadTimestamp = SystemClock.elapsedRealtime();
        activity.runOnUiThread(() -> eventDispatcher.onAdLoaded());
    }

}
