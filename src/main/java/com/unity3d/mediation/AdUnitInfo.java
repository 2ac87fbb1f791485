/*
 * Takes all its values from a BaseAdController once, in the constructor, into final fields. a()
 * and getAdUnitName() both return trackingFormat, whose ordinal AdUnitConfigurationService
 * switches on to pick the expected format.
 */
package com.unity3d.mediation;

import android.content.Context;

import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;

import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat;

/**
 * What the configuration request and the waterfall's trackers need of an ad unit: the SDK info
 * (p, also read as format), device info (d), context (a_5), tracking format and id.
 */
public final class AdUnitInfo {
    public final SdkInfo p;
    public final SdkInfo format;
    public final DeviceInfoProvider d;
    public final Context a_5;
    public final AdUnitFormat trackingFormat;
    public final String adUnitId;

    public AdUnitInfo(BaseAdController<?, ?, ?> adUnit) {
        // p and format are the same reference, so either name reads the same SdkInfo.
        this.p = this.format = adUnit.sdkInfo;
        this.d = adUnit.getDeviceInfo();
        this.a_5 = adUnit.activity;
        this.trackingFormat = adUnit.buildTrackingData();
        this.adUnitId = adUnit.getAdUnitId();
    }

    public AdUnitFormat a() {
        return trackingFormat;
    }

    public AdUnitFormat getAdUnitName() {
        return trackingFormat;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
