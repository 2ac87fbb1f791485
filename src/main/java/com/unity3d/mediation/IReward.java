/*
 * The reward passed to onUserRewarded, with amount and type as strings.
 */
package com.unity3d.mediation;

public interface IReward {

    String getAmount();

    String getType();
}
