/*
 * Generic ad contract shared by interstitial and rewarded ads, typed by their load and show
 * listener interfaces.
 */
package com.unity3d.mediation.mediationadapter.ad;

import android.app.Activity;

/**
 * An ad made by a network adapter: loaded with an L, shown with an S.
 */
public interface IMediationAd<L, S> {

    void load(L listener);

    void show(Activity activity, S listener);

    String getAdSourceInstance();
}
