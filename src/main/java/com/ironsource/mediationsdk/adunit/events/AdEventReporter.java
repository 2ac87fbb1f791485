/*
 * Turns show, visibility, click, capping and reward outcomes of an ad into typed events with small
 * parameter maps. Most report methods build a fresh HashMap, usually keyed by "placement", and
 * pass it with an EventType to the inherited reportEvent. The session-capped report passes null
 * instead of a map. The reward report skips reportEvent and calls the event manager's sendEvent
 * directly, so it can carry the caller's timestamp.
 */
package com.ironsource.mediationsdk.adunit.events;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdEventReporter extends BaseAdEventReporter {

    public AdEventReporter(AdUnitEventManager baseEventsManager) {
        super(baseEventsManager);
    }

    public final void reportShowAd(String placement) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("placement", placement);
        reportEvent(EventType.SHOW_AD, params);
    }

    public final void reportShowAdSuccess(String placement) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("placement", placement);
        reportEvent(EventType.SHOW_AD_SUCCESS, params);
    }

    public final void reportShowAdFailed(String placement, int errorCode, String reason, String ext1) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("placement", placement);
        params.put("errorCode", errorCode);
        params.put("reason", reason);

        // TextUtils.isEmpty is true for both null and "", so the ext1 key is left out rather than
        // sent empty. errorCode and reason are always included, even when reason is null.
        if (!TextUtils.isEmpty(ext1)) {
            params.put("ext1", ext1);
        }

        reportEvent(EventType.SHOW_AD_FAILED, params);
    }

    public final void reportShowAdChance(boolean status) {
        HashMap<String, Object> params = new HashMap<>();
        // The flag is sent as the string "true" or "false", not as a JSON boolean.
        params.put("status", status ? "true" : "false");

        reportEvent(EventType.SHOW_AD_CHANCE, params);
    }

    public final void reportPlacementCapped(String placement) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("placement", placement);
        reportEvent(EventType.PLACEMENT_CAPPED, params);
    }

    public final void reportSessionCapped() {
        // No parameters apply to this event, so null is passed instead of an empty map.
        reportEvent(EventType.SESSION_CAPPED, null);
    }

    public final void reportAdVisible(String placement) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("placement", placement);
        reportEvent(EventType.AD_VISIBLE, params);
    }

    public final void reportAdOpened(String placement) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("placement", placement);
        reportEvent(EventType.AD_OPENED, params);
    }

    public final void reportAdClosed(String placement, String ext1) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("placement", placement);

        if (!TextUtils.isEmpty(ext1)) {
            params.put("ext1", ext1);
        }

        reportEvent(EventType.AD_CLOSED, params);
    }

    public final void reportAdStarted(String placement) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("placement", placement);
        reportEvent(EventType.AD_STARTED, params);
    }

    public final void reportAdEnded(String placement) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("placement", placement);
        reportEvent(EventType.AD_ENDED, params);
    }

    public final void reportAdClicked(String placement) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("placement", placement);
        reportEvent(EventType.AD_CLICKED, params);
    }

    public final void reportAdRewarded(String placementKey, String rewardName, int rewardAmount, long timestamp, String transId, long duration, Map<String, Object> extraParams, String dynamicUserId) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("placement", placementKey);
        params.put("rewardName", rewardName);
        params.put("rewardAmount", rewardAmount);
        params.put("transId", transId);

        // A duration of 0 is treated as absent and the key is left out, so a real duration of 0
        // cannot be reported.
        if (duration != 0) {
            params.put("duration", duration);
        }

        // extraParams is merged after the fixed keys, so an entry such as "placement" in it
        // replaces placementKey. A null map makes HashMap.putAll throw NullPointerException.
        params.putAll(extraParams);

        // This is added last, so a non-empty dynamicUserId overrides any key of the same name from
        // extraParams. A null or empty value keeps whatever extraParams supplied.
        if (!TextUtils.isEmpty(dynamicUserId)) {
            params.put("dynamicUserId", dynamicUserId);
        }

        // In AdUnitEventManager.sendEvent, AD_REWARDED is found only in providerCodes and has
        // mediation code -1. So it is logged, as 1010, only for a REWARDED_VIDEO manager whose
        // source is not MEDIATION; otherwise it is dropped.
        eventManager.sendEvent(EventType.AD_REWARDED, params, timestamp);
    }
}
