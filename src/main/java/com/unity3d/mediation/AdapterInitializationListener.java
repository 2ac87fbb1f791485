package com.unity3d.mediation;

import android.os.SystemClock;

import com.unity3d.mediation.ad.AdNetworkUtils;
import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;
import com.unity3d.mediation.tracking.TrackingEventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Listener for handling the initialization of individual mediation adapters.
 * <p>
 * This listener implements the {@link IMediationInitializationListener} interface
 * and provides callbacks for both successfully initialized and failed adapter initialization.
 */
public final class AdapterInitializationListener implements IMediationInitializationListener {

    public final Enums.AdNetworkName adNetwork;
    public final String adapterVersion;
    public final String sdkVersion;
    /**
     * Captured at construction. AdapterInitializer builds this listener shortly before calling
     * initialize, so the measured times cover the adapter's initialization.
     */
    public final long startTime = SystemClock.elapsedRealtime();
    public final String adUnitId;
    public final Map<String, String> initParameters;

    public final TrackingEventLogger eventReporter;

    /**
     * Constructs an {@link AdapterInitializationListener} for a specific adapter holder.
     *
     * @param adUnitId      the identifier for the specific ad unit
     * @param initParameters initialization parameters to pass along
     * @param adapterHolder the adapter wrapper being initialized
     * @param eventReporter the tracking reporter
     */
    public AdapterInitializationListener(String adUnitId,
                                         HashMap initParameters,
                                         AdapterHolder adapterHolder,
                                         TrackingEventLogger eventReporter) {
        // The network name and versions are fixed at construction, so log messages name the
        // adapter as it was when initialization began.
        this.adNetwork = adapterHolder.getAdNetworkName();
        this.adapterVersion = AdNetworkUtils.getAdapterVersion(adapterHolder.getAdNetworkName());
        this.sdkVersion = AdNetworkUtils.getSdkVersion(adapterHolder.getAdNetworkName());
        this.initParameters = initParameters;
        this.eventReporter = eventReporter;
        this.adUnitId = adUnitId;
    }

    /**
     * Called when the adapter fails to initialize successfully.
     *
     * @param error   the {@link AdapterInitializationError} indicating the nature of the failure
     * @param message a descriptive message regarding the failure
     */
    @Override
    public final void onFailed(AdapterInitializationError error,
                               String message) {
        // elapsedRealtime is monotonic, so the duration is unaffected by wall clock changes.
        long timeTaken = SystemClock.elapsedRealtime() - startTime;
        Logger.warning(adNetwork + " adapter failed to initialize. "
                + "Adapter Version: " + adapterVersion + ". "
                + "SDK Version: " + sdkVersion + ".");

        // A failure carries the adapter's own error and message, along with the init parameters
        // and the elapsed ms.
        eventReporter.logAdapterInitFailure(
                this.adUnitId,
                AdNetworkUtils.toAdNetwork(adNetwork),
                initParameters,
                timeTaken,
                message,
                error);
    }

    /**
     * Called when the adapter initializes successfully.
     */
    @Override
    public final void onInitialized() {
        long timeTaken = SystemClock.elapsedRealtime() - startTime;
        Logger.info(adNetwork + " adapter initialized. "
                + "Adapter Version: " + adapterVersion + ". "
                + "SDK Version: " + sdkVersion + ".");
        // Success is reported through logAdLoadTime, with the initialization duration in ms and
        // the init parameters.
        eventReporter.logAdLoadTime(this.adUnitId,
                AdNetworkUtils.toAdNetwork(adNetwork),
                initParameters, timeTaken);
    }

}
