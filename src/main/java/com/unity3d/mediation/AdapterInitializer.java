package com.unity3d.mediation;

import com.unity3d.mediation.ad.AdNetworkUtils;
import com.unity3d.mediation.errors.AdapterInitializationError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.tracking.TrackingEventLogger;

import java.util.HashMap;

/**
 * Starts the mediation adapters listed in an initialization response and reports each outcome for
 * one ad unit.
 */
public final class AdapterInitializer {

    public final HeaderBiddingManager headerBiddingManager;
    public final TrackingEventLogger eventReporter;
    public final String adUnitId;

    /* initialize the mediation network adapter provided by SDK instantiation response */
    public final void initializeAdapter(Sdk.InitializationResponse.AdapterClass adapterConfig,
                                        AdapterHolder adapterHolder, HashMap initParams) {
        AdNetwork adNetwork = AdNetworkUtils.toAdNetwork(adapterConfig.getAdnetworkName());

        // A network without a local adapter is reported as ADAPTER_NOT_FOUND with zero elapsed
        // time and is then skipped.
        if (adapterHolder == null) {
            String errorMessage = "Initialization adapter for the following SDK does not exist: "
                    + adapterConfig.getAdnetworkName().name() + ".";

            Logger.info(errorMessage);
            eventReporter.logAdapterInitFailure(
                    this.adUnitId,
                    adNetwork,
                    initParams,
                    0L,
                    errorMessage,
                    AdapterInitializationError.ADAPTER_NOT_FOUND);
            return;
        }

        /* Report the adapter found for the network with its usage type */
        eventReporter.logAdRequest(this.adUnitId, adNetwork, initParams,
                adapterConfig.getUsageType());

        /* add the adapter to HB manager to fetch tokens */
        if (adapterConfig.getUsageType() == Enums.UsageType.HEADER_BIDDER) {
            // Header bidders are registered before their initialization begins, keyed by the
            // network's initialization enum name. A second adapter with the same name replaces the
            // first.
            headerBiddingManager.addAdapter(
                    adapterHolder.adNetwork.asInitializationAdNetworkEnum().name(), adapterHolder);
        }

        /* initialize the adapter with configured init parameters */
        AdapterInitializationListener listener =
                new AdapterInitializationListener(this.adUnitId, initParams, adapterHolder, eventReporter);

        // State and parameters are set before initialize, so they are already in place if the
        // adapter reports back within the call.
        adapterHolder.state.set(InitializationState.INITIALIZING);
        adapterHolder.initParameters = initParams;
        // Consent is read here, so the adapter gets the statuses that are current at
        // initialization.
        MediationAdapterConfiguration adapterConfiguration =
                new MediationAdapterConfiguration(initParams,
                        DataPrivacy.getConsentStatuses(adapterHolder.contextHolder.context));

        adapterHolder.adapter.initialize(adapterHolder.contextHolder.context,
                new AdapterInitCallback(adapterHolder, listener), adapterConfiguration);
    }

    /**
     * Creates an initializer for the given ad unit.
     *
     * @param adUnitId             the identifier for the specific ad unit
     * @param eventReporter        the tracking reporter
     * @param headerBiddingManager the manager receiving header bidding adapters
     */
    public AdapterInitializer(String adUnitId,
                              TrackingEventLogger eventReporter,
                              HeaderBiddingManager headerBiddingManager) {
        this.eventReporter = eventReporter;
        this.adUnitId = adUnitId;
        this.headerBiddingManager = headerBiddingManager;
    }

}
