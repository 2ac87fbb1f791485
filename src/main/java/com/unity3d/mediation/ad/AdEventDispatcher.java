/*
 * The load outcome listener for ad units; it extends LoadErrorListener with onAdLoaded.
 */
package com.unity3d.mediation.ad;

import com.unity3d.mediation.errors.LoadError;

/**
 * The load listener of an ad unit (InterstitialAd.load, RewardedAd.load); called on the UI thread.
 */
public interface AdEventDispatcher extends LoadErrorListener {

    void onAdLoaded();

    @Override
    void onLoadFailed(LoadError error, String message);
}
