/*
 * Receives each line item's outcome while a waterfall loads: either a failure report with its ID,
 * network and usage type, or the loaded ad together with its line item.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.ad.IMediationAd;

/**
 * Hears each line item of a waterfall fail, or the one that filled.
 */
public interface LoadListener<T> {

    void reportLoadFailure(String lineItemId, AdNetwork adNetwork, Enums.UsageType usageType);

    void onAdLoaded(IMediationAd ad, String lineItemId, AdNetwork adNetwork, LineItem lineItem, Enums.UsageType usageType);
}
