package com.unity3d.mediation.utilities;

import android.app.Activity;

public interface AdvertisingIdSource extends b {

    void fetchAdvertisingId(Activity activity);

    String getAdvertisingId();

    @Override
    default void a(Activity activity) {
        fetchAdvertisingId(activity);
    }
}
