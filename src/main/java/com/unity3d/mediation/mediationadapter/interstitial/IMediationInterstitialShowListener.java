/*
 * Interstitial show callback; adds nothing to the base listener.
 */
package com.unity3d.mediation.mediationadapter.interstitial;

import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener;

public interface IMediationInterstitialShowListener extends IMediationAdShowListener {
}
