/*
 * Waterfall factory for rewarded ads. For each ad network it fetches the rewarded adapter from
 * MediationAdaptersManager and pairs it with this factory in a RewardedAdLoader. That loader uses
 * the stored Activity to create ads.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter;

/**
 * Creates loaders for rewarded ads of a given ad network.
 */
public final class RewardedAdLoaderFactory implements com.unity3d.mediation.waterfallservice.b<IMediationRewardedAd> {
    public final Activity a;

    /**
     * @param activity - Activity used to create the rewarded ads
     */
    public RewardedAdLoaderFactory(Activity activity) {
        this.a = activity;
    }

    /**
     * Nothing is caught here, so an IllegalArgumentException from the adapter lookup reaches the
     * waterfall caller.
     */
    @Override
    public final com.unity3d.mediation.waterfallservice.a<IMediationRewardedAd> a(AdNetwork network) throws IllegalArgumentException {
        // The adapter is looked up once per call. The returned loader reuses it and this Activity
        // for every load it makes.
        IMediationRewardedAdapter rewardedAdapter = MediationAdaptersManager.INSTANCE
                .getRewardedAdAdapterForAdNetwork(network);

        return new RewardedAdLoader(this, rewardedAdapter);
    }
}
