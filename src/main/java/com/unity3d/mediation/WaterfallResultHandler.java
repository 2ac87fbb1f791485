package com.unity3d.mediation;

import com.unity3d.mediation.tracking.GroupPayload;
import com.unity3d.mediation.waterfallservice.Waterfall;

/**
 * Interface for handling the results of a waterfall ad loading process.
 * <p>
 * Implementers of this interface are responsible for loading ads
 * based on the provided waterfall configuration and managing the
 * associated events and callbacks.
 */
public interface WaterfallResultHandler {

    /**
     * Loads an ad based on the specified waterfall.
     *
     * @param waterfall        The waterfall configuration used for ad loading.
     * @param loadCallback     The callback for handling ad loading events.
     * @param adUnitController The ad unit controller associated with the ad loading process.
     * @param trackingEvent    The tracking payload of the request.
     * @param adGroupId        The unique identifier of the request.
     * @param startTime        The timestamp marking the start of the ad loading process.
     */
    void loadAd(Waterfall waterfall,
                LoadCallback loadCallback,
                BaseAdController adUnitController,
                GroupPayload trackingEvent,
                String adGroupId,
                long startTime);

}
