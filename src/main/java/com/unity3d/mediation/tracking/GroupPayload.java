package com.unity3d.mediation.tracking;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

public class GroupPayload implements TrackingEvent {
    public final Sdk.ConfigurationResponse configuration;

    public GroupPayload(Sdk.ConfigurationResponse configuration) {
        this.configuration = configuration;
    }

    @Override
    public String getGroupId() {
        return configuration.getInstanceId();
    }

    @Override
    public String getWaterfallId() {
        return configuration.getAdUnit().getWaterfall().getWaterfallId();
    }
}
