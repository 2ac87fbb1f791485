/*
 * Rewarded counterpart of IInterstitialAdShowListener that adds onUserRewarded with an IReward;
 * RewardedAd.show also wraps it in a RewardedAdShowErrorHandler.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.ShowError;

/**
 * The app's listener for RewardedAd.show; called on the UI thread.
 */
public interface IRewardedAdShowListener {

    void onRewardedShowed(RewardedAd ad);

    void onRewardedClicked(RewardedAd ad);

    void onRewardedClosed(RewardedAd ad);

    void onRewardedFailedShow(RewardedAd ad, ShowError error, String message);

    void onUserRewarded(RewardedAd ad, IReward reward);
}
