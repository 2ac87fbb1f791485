/*
 * Bridges an adapter's rewarded load result into the waterfall's LoadAttempt: success stores the
 * ad and releases the attempt's latch, while failure is handed to the attempt.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.AdapterLoadError;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedAd;
import com.unity3d.mediation.mediationadapter.rewarded.IMediationRewardedLoadListener;

public final class RewardedLoadListener implements IMediationRewardedLoadListener {

    public final com.unity3d.mediation.waterfallservice.LoadAttempt a;
    /**
     * The same ad RewardedAdLoader started loading; it is stored into the attempt on success.
     */
    public final IMediationRewardedAd b;

    public RewardedLoadListener(com.unity3d.mediation.waterfallservice.LoadAttempt loadAttempt, IMediationRewardedAd ad) {
        this.a = loadAttempt;
        this.b = ad;
    }

    @Override
    public final void onLoaded() {
        // Both fields are set before countDown, so a thread waiting on the latch reads the loaded
        // ad.
        this.a.loaded = true;
        this.a.ad = this.b;
        this.a.latch.countDown();
    }

    @Override
    public final void onFailed(AdapterLoadError error, String errorMessage) {
        // The load attempt's own method handles failures.
        this.a.fail(error, errorMessage);
    }
}
