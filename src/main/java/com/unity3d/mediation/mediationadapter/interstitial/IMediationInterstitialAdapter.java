/*
 * Factory creating interstitial ads; reflection finds it as InterstitialAdapter.
 */
package com.unity3d.mediation.mediationadapter.interstitial;

import com.unity3d.mediation.mediationadapter.ad.IMediationAdAdapter;

public interface IMediationInterstitialAdapter extends IMediationAdAdapter<IMediationInterstitialAd> {
}
