/*
 * Optional settings for RewardedAd.show; a null s2SRedeemData sends no redeem data.
 */
package com.unity3d.mediation

/**
 * Options of RewardedAd.show: the user and data that the S2S redeem callback carries.
 */
class RewardedAdShowOptions(val s2SRedeemData: S2SRedeemData?) {
    class S2SRedeemData(val userId: String, val customData: String)
}
