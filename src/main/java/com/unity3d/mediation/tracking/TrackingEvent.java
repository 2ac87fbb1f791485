package com.unity3d.mediation.tracking;

/**
 * The tracking context of one ad load: its group (the configuration's instance) and waterfall.
 */
public interface TrackingEvent extends EventPayload {

    String getGroupId();

    String getWaterfallId();

    @Override
    default String getId() {
        return getGroupId();
    }
}
