package com.unity3d.mediation.deviceinfo;

import android.content.Context;
import android.os.Build;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.util.Locale;

public final class DeviceInfoProvider implements f {
    public final Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public Sdk.DeviceInfo get() {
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
