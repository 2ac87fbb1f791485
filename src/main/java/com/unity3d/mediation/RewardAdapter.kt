/*
 * Exposes a mediation reward through the IReward interface, with each getter delegating to the
 * wrapped reward.
 */
package com.unity3d.mediation

import com.unity3d.mediation.mediationadapter.rewarded.IMediationReward

class RewardAdapter(private val reward: IMediationReward) : IReward {

    override fun getAmount(): String {
        return reward.amount
    }

    override fun getType(): String {
        return reward.type
    }
}
