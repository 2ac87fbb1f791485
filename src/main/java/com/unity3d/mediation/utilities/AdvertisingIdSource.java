/*
 * A contract to fetch an advertising ID using an Activity and to read it back.
 */
package com.unity3d.mediation.utilities;

import android.app.Activity;

public interface AdvertisingIdSource {

    void fetchAdvertisingId(Activity activity);

    String getAdvertisingId();
}
