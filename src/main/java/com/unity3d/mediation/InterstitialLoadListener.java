/*
 * Relays one interstitial ad's load outcome into its LoadAttempt: success stores the ad, failure
 * goes to the attempt's fail method.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialAd;
import com.unity3d.mediation.mediationadapter.interstitial.IMediationInterstitialLoadListener;
import com.unity3d.mediation.waterfallservice.LoadAttempt;

public final class InterstitialLoadListener implements IMediationInterstitialLoadListener {

    public final LoadAttempt resultHolder;

    public final IMediationInterstitialAd interstitialAd;

    public InterstitialLoadListener(LoadAttempt resultHolder,
                                    IMediationInterstitialAd interstitialAd) {
        this.resultHolder = resultHolder;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onLoaded() {
        // Both fields are set before the latch is released, so a thread waiting on it sees the
        // loaded ad.
        resultHolder.loaded = true;
        resultHolder.ad = interstitialAd;
        resultHolder.latch.countDown();
    }

    @Override
    public final void onFailed(AdapterLoadError error, String message) {
        // Failure handling, including any release of the waiter, is left to the attempt.
        resultHolder.fail(error, message);
    }
}
