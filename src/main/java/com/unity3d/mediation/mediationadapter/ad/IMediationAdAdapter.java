/*
 * Factory an ad adapter implements to create its ad from a context and the network's
 * configuration.
 */
package com.unity3d.mediation.mediationadapter.ad;

import android.content.Context;

import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;

public interface IMediationAdAdapter<T> {
    T createAd(Context context, MediationAdapterConfiguration configuration);
}
