/*
 * A reward's amount and type, both as strings.
 */
package com.unity3d.mediation.mediationadapter.rewarded;

public interface IMediationReward {

    String getAmount();

    String getType();
}
