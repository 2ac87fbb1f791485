/*
 * Builds an Sdk.DeviceInfo message from the OS release, API level, manufacturer, model, default
 * locale and the app's package name.
 */
package com.unity3d.mediation.deviceinfo;

import android.content.Context;
import android.os.Build;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.util.Locale;

/**
 * The device and OS attributes sent with requests and events.
 */
public final class DeviceInfoProvider {
    public final Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    public Sdk.DeviceInfo get() {
        // A new message is built on every call, so a locale change shows up in the next one;
        // toLanguageTag gives a BCP 47 tag such as en-US.
        return Sdk.DeviceInfo.newBuilder()
                .setOsVersion(Build.VERSION.RELEASE)
                .setApiLevel(Build.VERSION.SDK_INT)
                .setManufacturer(Build.MANUFACTURER)
                .setModel(Build.MODEL)
                .setLanguage(Locale.getDefault().toLanguageTag())
                .setPackageName(context.getPackageName())
                .build();
    }
}
