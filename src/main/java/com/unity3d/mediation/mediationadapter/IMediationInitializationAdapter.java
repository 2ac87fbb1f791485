/*
 * Implemented by each network's InitializationAdapter, which MediationAdaptersManager creates by
 * reflection; results arrive through listeners rather than return values.
 */
package com.unity3d.mediation.mediationadapter;

import android.content.Context;

/**
 * A network adapter's start: initialization, bidding tokens and its versions.
 */
public interface IMediationInitializationAdapter {

    void initialize(Context context, IMediationInitializationListener listener, MediationAdapterConfiguration configuration);

    void getHeaderBiddingToken(Context context, IHeaderBiddingTokenFetchListener listener);

    String getAdapterVersion();

    String getSdkVersion();
}
