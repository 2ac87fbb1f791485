/*
 * Builds interstitial ad loaders: the network's adapter is resolved once per loader, and each load
 * attempt creates an ad with the Activity and reports its outcome to the attempt through an
 * InterstitialLoadListener.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAd;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAdapter;
import com.unity3d.mediation.waterfallservice.AdLoader;
import com.unity3d.mediation.waterfallservice.AdapterFactory;

import java.util.HashMap;
import java.util.Map;

public final class InterstitialAdLoaderFactory implements AdapterFactory<IMediationInterstitialAd> {

    public final Activity activity;

    public InterstitialAdLoaderFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates a loader for interstitial ads of the given ad network.
     *
     * @return AdLoader that creates and loads an interstitial ad with the network's adapter
     */
    @Override
    public final AdLoader<IMediationInterstitialAd> createAdLoader(AdNetwork adNetwork) throws IllegalArgumentException {
        IMediationInterstitialAdapter adapter =
                MediationAdaptersManager.INSTANCE.getInterstitialAdAdapterForAdNetwork(
                        adNetwork);
        return (loadAttempt, configuration) -> {
            // The configuration is copied into a fresh map for the adapter configuration, so the
            // caller's map is not handed over.
            HashMap adapterParameters = new HashMap<>(configuration);
            // Consent is read at each load, so changes made between loads reach the next ad.
            Map<DataPrivacyLaw, ConsentStatus> dataPrivacy = DataPrivacy.getConsentStatuses(activity);
            MediationAdapterConfiguration adapterConfig =
                    new MediationAdapterConfiguration(adapterParameters, dataPrivacy);
            IMediationInterstitialAd interstitialAd = adapter.createAd(activity, adapterConfig);
            // The ad is passed to its own listener so it can be stored on the attempt once it
            // loads.
            interstitialAd.load(new InterstitialLoadListener(loadAttempt, interstitialAd));
        };
    }
}
