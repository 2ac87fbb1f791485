/*
 * getConfiguration wraps requestConfiguration, which sends the request event and calls the
 * instantiation service, and then checks the response and sends the received event. The tracker b
 * is optional: when it is null no events go out, but the fetch still runs. After one request
 * either the failed or the received event follows, never both, since the failed one is sent only
 * on the path that throws.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.AdapterInstance;
import com.unity3d.mediation.instantiationservice.InstantiationService;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.tracking.AdTracker;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Fetches the ad unit configuration, checks it matches the requested format, and turns every
 * failure into a LoadErrorException.
 */
public final class AdUnitConfigurationService {

    public final InstantiationService a;
    /**
     * May be null; every event call checks it first.
     */
    public final AdTracker b;

    public AdUnitConfigurationService(
            InstantiationService instantiationService,
            AdTracker adEventReporter
    ) {
        this.a = instantiationService;
        this.b = adEventReporter;
    }

    /**
     * The configuration of the controller's ad unit, with the bidding tokens of its adapters.
     */
    public final Sdk.ConfigurationResponse getConfiguration(BaseAdController<?, ?, ?> adUnit, String requestId,
            ArrayList<AdapterInstance> adapterInstances,
            String installationId) throws LoadErrorException {
        // Builds a fresh AdUnitInfo for each call, and passes requestId into the other overload's
        // enabledNetworks parameter and installationId into impressionId, so those strings reach
        // the tracker and the fetch under those names.
        return getConfiguration(new AdUnitInfo(adUnit), requestId, adapterInstances, installationId);
    }

    public final Sdk.ConfigurationResponse getConfiguration(
            AdUnitInfo baseAdController,
            String enabledNetworks,
            ArrayList<AdapterInstance> adapterInstances,
            String impressionId
    ) throws LoadErrorException {
        try {
            // This overload reports the request event and turns IOException into w.
            Sdk.ConfigurationResponse response = requestConfiguration(baseAdController, adapterInstances, enabledNetworks, impressionId);

            // The full response is logged at finer level before any check, so a rejected response
            // still shows in the log.
            Logger.finer(response.toString());

            Sdk.ConfigurationResponse.AdUnit adUnit = response.getAdUnit();
            // Checked before the format, so an absent unit is reported as missing rather than as a
            // mismatch.
            if (adUnit == null) {
                throw new w("Requested Ad Unit was not found.");
            }

            // Map the requested ad format to its configuration counterpart.
            Enums.AdUnitFormat desiredFormat;
            // Ordinals 1 to 3 map to rewarded, interstitial and banner. Any other ordinal gives
            // UNRECOGNIZED, which fails the check below.
            switch (baseAdController.a().ordinal()) {
                case 1:
                    desiredFormat = Enums.AdUnitFormat.REWARDED;
                    break;
                case 2:
                    desiredFormat = Enums.AdUnitFormat.INTERSTITIAL;
                    break;
                case 3:
                    desiredFormat = Enums.AdUnitFormat.BANNER;
                    break;
                default:
                    desiredFormat = Enums.AdUnitFormat.UNRECOGNIZED;
                    break;
            }
            // Example: a unit whose tracking format has ordinal 2 expects INTERSTITIAL; a
            // configuration marked BANNER throws here, sends no received event and reaches the
            // caller as NETWORK_ERROR through the catch below.
            if (!adUnit.getAdUnitFormat().equals(desiredFormat)) {
                throw new w("Requested Ad Unit has incorrect format.");
            }

            // The success event is sent only after the format check passes.
            if (this.b != null) {
                this.b.reportConfigurationReceived(
                    baseAdController.p.getSdkVersion(),
                    baseAdController.getAdUnitId(),
                    enabledNetworks,
                    impressionId
                );
            }
            return response;
        } catch (w exception) {
            // Any w, including connectivity failures, becomes NETWORK_ERROR. Anything else, such
            // as a runtime exception, becomes UNKNOWN.
            throw new LoadErrorException(LoadError.NETWORK_ERROR, "Exception raised while retrieving the Ad Unit Configuration: " + exception);
        } catch (Exception exception) {
            // LoadErrorException is the only checked exception left to callers, and both branches
            // keep the caught exception's text in its message.
            throw new LoadErrorException(LoadError.UNKNOWN, "Unknown error occurred while making load request in ad unit: " + exception);
        }
    }

    /**
     * enabledNetworks goes only to the tracker events; the fetch gets the SDK version, unit id,
     * device info, adapter instances, the result of DataPrivacy.a on the context, the scrub_pii
     * flag and impressionId.
     */
    public final Sdk.ConfigurationResponse requestConfiguration(
        AdUnitInfo baseAdController,
        ArrayList<AdapterInstance> adapterInstances,
        String enabledNetworks,
        String impressionId
    ) throws w {
        try {
            // The request event is sent before the fetch, and the failure event only on
            // IOException; other exceptions propagate without an event.
            if (this.b != null) {
                this.b.reportConfigurationRequested(baseAdController.p.getSdkVersion(),
                    baseAdController.getAdUnitId(),
                    enabledNetworks,
                    impressionId
                );
            }

            // scrub_pii reads as false when the preference was never written.
            return this.a.getConfiguration(
                baseAdController.p.getSdkVersion(),
                baseAdController.getAdUnitId(),
                baseAdController.d,
                adapterInstances,
                DataPrivacy.a(baseAdController.a_5),
                baseAdController.a_5.getSharedPreferences("unity_mediation_data+privacy", 0).getBoolean("scrub_pii", false),
                impressionId
            );
        } catch (IOException exception) {
            if (this.b != null) {
                this.b.reportConfigurationFailed(baseAdController.p.getSdkVersion(), baseAdController.getAdUnitId(), enabledNetworks, impressionId);
            }
            throw new w("Failed to fetch Ad Unit due to connectivity issues: " + exception.getMessage(), exception);
        }
    }
}
