/*
 * App-facing interstitial show events; InterstitialShowListener posts each one through
 * runOnUiThread and marks the ad UNLOADED before failure or close callbacks.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.ShowError;

/**
 * The app's listener for InterstitialAd.show; called on the UI thread.
 */
public interface IInterstitialAdShowListener {

    void onInterstitialShowed(InterstitialAd ad);

    void onInterstitialClicked(InterstitialAd ad);

    void onInterstitialFailedShow(InterstitialAd ad, ShowError error, String message);

    void onInterstitialClosed(InterstitialAd ad);
}
