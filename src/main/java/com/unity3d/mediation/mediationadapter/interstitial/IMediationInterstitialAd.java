/*
 * Binds the generic ad to the interstitial load and show listeners.
 */
package com.unity3d.mediation.mediationadapter.interstitial;

import com.unity3d.mediation.mediationadapter.ad.IMediationAd;

public interface IMediationInterstitialAd extends IMediationAd<IMediationInterstitialLoadListener, IMediationInterstitialShowListener> {
}
