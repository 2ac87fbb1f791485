/*
 * Factory creating rewarded ads; reflection finds it as RewardedAdapter.
 */
package com.unity3d.mediation.mediationadapter.rewarded;

import com.unity3d.mediation.mediationadapter.ad.IMediationAdAdapter;

public interface IMediationRewardedAdapter extends IMediationAdAdapter<IMediationRewardedAd> {
}
