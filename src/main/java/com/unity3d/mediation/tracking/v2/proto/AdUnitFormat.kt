/*
 * Names the ad formats that tracking events report. Each value is also an AdEventData, so it can
 * serve as an event's data, and UNSPECIFIED has ordinal 0.
 */
package com.unity3d.mediation.tracking.v2.proto

/**
 * The ad unit data that a tracking event carries.
 */
interface AdEventData

/**
 * The ad unit format of tracking events; AdUnitConfigurationService relies on the ordinals 1 to 3.
 */
enum class AdUnitFormat : AdEventData {
    AD_UNIT_FORMAT_UNSPECIFIED, AD_UNIT_FORMAT_REWARDED, AD_UNIT_FORMAT_INTERSTITIAL, AD_UNIT_FORMAT_BANNER
}
