/*
 * Adapts the generic show-error callback to the rewarded-ad listener by pairing each incoming
 * error with the ad fixed at construction.
 */
package com.unity3d.mediation.ad;

import androidx.annotation.NonNull;

import com.unity3d.mediation.IRewardedAdShowListener;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.errors.ShowError;

/**
 * Handler for ShowErrors received by the rewarded ad.
 */
public final class RewardedAdShowErrorHandler implements ShowErrorListener {

    @NonNull
    public final RewardedAd ad;

    @NonNull
    public final IRewardedAdShowListener listener;

    public RewardedAdShowErrorHandler(@NonNull IRewardedAdShowListener listener, @NonNull RewardedAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public final void onShowError(@NonNull ShowError showError) {
        // The same fixed message text goes out with every error; only the ShowError argument
        // changes between calls.
        listener.onRewardedFailedShow(ad,
            showError,
            "Ad failed to show because the mediation ad was null."
        );
    }
}
