/*
 * Runs one load step of the rewarded waterfall. From a LoadAttempt and the network's
 * configuration, it builds a MediationAdapterConfiguration with current consent. It asks the
 * stored adapter for a rewarded ad, using the factory's Activity. Loading starts with a
 * RewardedLoadListener that reports back into the same LoadAttempt. Both stored fields are typed
 * Object and cast back on every call.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdAdapter;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The rewarded loader of RewardedAdLoaderFactory: f$0 holds the factory, f$1 its adapter.
 */
public final class RewardedAdLoader implements com.unity3d.mediation.waterfallservice.a {
    public final Object f$0;
    public final Object f$1;

    public RewardedAdLoader(Object first, Object second) {
        f$0 = first;
        f$1 = second;
    }

    /**
     * Creates the rewarded ad from the adapter and starts loading it.
     */
    @Override
    public final void a(com.unity3d.mediation.waterfallservice.LoadAttempt loadAttempt, HashMap networkConfiguration) {
        // The casts hold because RewardedAdLoaderFactory always constructs this with itself and a
        // rewarded adapter.
        RewardedAdLoaderFactory factory = (RewardedAdLoaderFactory) f$0;
        IMediationAdAdapter adapter = (IMediationRewardedAdapter) f$1;
        // The network configuration is copied, so the adapter gets its own map.
        HashMap config = new HashMap<>(networkConfiguration);
        // Consent is read again for every ad, so changes since the previous load take effect.
        Map<DataPrivacyLaw, ConsentStatus> consentStatuses = DataPrivacy.a(factory.a);
        MediationAdapterConfiguration mediationConfig =
            new MediationAdapterConfiguration(config, consentStatuses);
        // The cast relies on the rewarded adapter returning a rewarded ad.
        IMediationRewardedAd rewardedAd = (IMediationRewardedAd) adapter.createAd(factory.a, mediationConfig);

        // The listener gets this same ad so it can hand it to the load attempt once loaded.
        rewardedAd.load(
                new RewardedLoadListener(loadAttempt, rewardedAd)
        );
    }
}
