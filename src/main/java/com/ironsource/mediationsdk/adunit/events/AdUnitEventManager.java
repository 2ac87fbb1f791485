/*
 * Maps each ad lifecycle EventType to a numeric event id and forwards the event, with merged
 * parameters, to a shared singleton events manager. The constructor picks the rewarded-video or
 * interstitial singleton by ad unit, fills two tables of EventCodes pairs, and creates the helper
 * reporters, each holding this manager. sendEvent chooses a table by ad unit and a code within the
 * pair by source. It drops the event when the code is -1 and otherwise logs an EventData. release
 * clears the provider and helpers but keeps the tables and events manager.
 */
package com.ironsource.mediationsdk.adunit.events;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.events.BaseEventsManager;
import com.ironsource.mediationsdk.events.EventData;
import com.ironsource.mediationsdk.events.InterstitialEventsManager;
import com.ironsource.mediationsdk.events.RewardedVideoEventsManager;

import java.util.HashMap;

import org.json.JSONObject;

public final class AdUnitEventManager {
    /**
     * Singleton chosen in the constructor; every event this instance sends is logged through it.
     */
    public BaseEventsManager eventManager;
    /**
     * Optional source of default parameters for each type. When it is null, including after
     * release, only the caller's parameters are sent.
     */
    public EventParamsProvider paramsProvider;
    /**
     * Selects which member of each EventCodes pair is used: MEDIATION takes mediationCode, and any
     * other value takes providerCode.
     */
    public EventSource source;
    /**
     * Decides both which events manager is used and which code table sendEvent consults.
     */
    public IronSource.AD_UNIT adUnit;

    // event ids used for interstitial ad units
    public HashMap<EventType, EventCodes> mediationCodes;
    // event ids used for rewarded video ad units
    public HashMap<EventType, EventCodes> providerCodes;

    /**
     * These helpers are built at the end of the constructor with this instance. release sets all
     * of them to null, so reading them afterwards yields null.
     */
    public StateEvents stateEvents;
    public SessionEvents sessionEvents;
    public ImpressionEvents impressionEvents;
    public AdEventReporter adEvents;
    public LifecycleEvents lifecycleEvents;

    public enum EventSource {MEDIATION, PROVIDER}

    public AdUnitEventManager(IronSource.AD_UNIT adUnit, EventSource source, EventParamsProvider paramsProvider) {
        this.adUnit = adUnit;
        this.source = source;
        this.paramsProvider = paramsProvider;

        // REWARDED_VIDEO and OFFERWALL share the rewarded-video singleton, and every other unit
        // gets the interstitial one. adUnit must be non-null because equals is called on it.
        this.eventManager = adUnit.equals(IronSource.AD_UNIT.REWARDED_VIDEO) || adUnit.equals(IronSource.AD_UNIT.OFFERWALL)
                ? RewardedVideoEventsManager.getInstance()
                : InterstitialEventsManager.getInstance();

        // In each pair the first value is the MEDIATION code and the second the PROVIDER code, and
        // -1 means the event is not sent for that source. For example, LOAD_AD logs 2001 from
        // mediation and 2002 from a provider, while SESSION_CAPPED is logged only from a provider,
        // as 2401.
        mediationCodes = new HashMap<>();
        mediationCodes.put(EventType.INIT_STARTED, new EventCodes(82312, -1));
        mediationCodes.put(EventType.INIT_ENDED, new EventCodes(82313, -1));
        mediationCodes.put(EventType.SESSION_CAPPED, new EventCodes(-1, 2401));
        mediationCodes.put(EventType.PLACEMENT_CAPPED, new EventCodes(2400, -1));
        mediationCodes.put(EventType.AUCTION_REQUEST, new EventCodes(2000, -1));
        mediationCodes.put(EventType.AUCTION_SUCCESS, new EventCodes(2301, -1));
        mediationCodes.put(EventType.AUCTION_FAILED, new EventCodes(2300, -1));
        mediationCodes.put(EventType.AUCTION_REQUEST_WATERFALL, new EventCodes(2310, -1));
        mediationCodes.put(EventType.AUCTION_RESULT_WATERFALL, new EventCodes(2311, -1));
        // Both codes are -1, so sendEvent never logs INIT_SUCCESS or INIT_FAILED for an
        // interstitial unit.
        mediationCodes.put(EventType.INIT_SUCCESS, new EventCodes(-1, -1));
        mediationCodes.put(EventType.INIT_FAILED, new EventCodes(-1, -1));
        mediationCodes.put(EventType.SHOW_AD_SUCCESS, new EventCodes(-1, 2202));
        mediationCodes.put(EventType.AD_OPENED, new EventCodes(-1, 2005));
        mediationCodes.put(EventType.AD_CLOSED, new EventCodes(-1, 2204));
        mediationCodes.put(EventType.AD_CLICKED, new EventCodes(-1, 2006));
        mediationCodes.put(EventType.LOAD_AD, new EventCodes(2001, 2002));
        mediationCodes.put(EventType.LOAD_AD_SUCCESS, new EventCodes(2004, 2003));
        mediationCodes.put(EventType.LOAD_AD_FAILED_WITH_REASON, new EventCodes(2110, 2200));
        mediationCodes.put(EventType.LOAD_AD_NO_FILL, new EventCodes(-1, 2213));
        mediationCodes.put(EventType.SHOW_AD, new EventCodes(2100, 2201));
        mediationCodes.put(EventType.SHOW_AD_SUCCESS, new EventCodes(-1, 2202));
        mediationCodes.put(EventType.SHOW_AD_FAILED, new EventCodes(2111, 2203));
        mediationCodes.put(EventType.AD_UNIT_CAPPED, new EventCodes(2303, -1));

        // These troubleshooting entries use the same id for both sources, so they are logged
        // whichever source this manager was built with.
        mediationCodes.put(EventType.TROUBLESHOOT_NETWORK_ADAPTER_NOT_AVAILABLE, new EventCodes(82010, 82010));
        mediationCodes.put(EventType.TROUBLESHOOT_AD_ADAPTER_NOT_AVAILABLE, new EventCodes(82011, 82011));
        mediationCodes.put(EventType.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCodes(82040, 82040));
        mediationCodes.put(EventType.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCodes(82041, 82041));
        mediationCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCodes(82050, 82050));
        mediationCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCodes(82051, 82051));
        mediationCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCodes(82060, 82060));
        mediationCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCodes(82061, 82061));
        mediationCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCodes(82070, 82070));
        mediationCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCodes(82071, 82071));
        mediationCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new EventCodes(82074, 82074));
        mediationCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_CLOSED, new EventCodes(82075, 82075));
        mediationCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCodes(82073, 82073));
        mediationCodes.put(EventType.TROUBLESHOOT_INTERNAL_ERROR, new EventCodes(82072, 82072));
        mediationCodes.put(EventType.TROUBLESHOOT_ADAPTER_BRIDGE_INTERNAL_ERROR, new EventCodes(88000, 88000));
        mediationCodes.put(EventType.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCodes(88001, 88001));
        mediationCodes.put(EventType.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new EventCodes(88002, 88002));
        // Unlike the troubleshooting entries above, this one is logged only when the source is
        // MEDIATION.
        mediationCodes.put(EventType.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCodes(82317, -1));

        // Uses the same pairing as mediationCodes. HashMap.put keeps only the last pair stored for
        // a type, so a type put more than once ends with its final values.
        providerCodes = new HashMap<>();
        providerCodes.put(EventType.INIT_STARTED, new EventCodes(81312, -1));
        providerCodes.put(EventType.INIT_ENDED, new EventCodes(81313, -1));
        providerCodes.put(EventType.SESSION_CAPPED, new EventCodes(-1, 1401));
        providerCodes.put(EventType.PLACEMENT_CAPPED, new EventCodes(1400, -1));
        providerCodes.put(EventType.AUCTION_REQUEST, new EventCodes(1300, -1));
        providerCodes.put(EventType.AUCTION_SUCCESS, new EventCodes(1302, -1));
        providerCodes.put(EventType.AUCTION_FAILED, new EventCodes(1301, -1));
        providerCodes.put(EventType.AUCTION_REQUEST_WATERFALL, new EventCodes(1310, -1));
        providerCodes.put(EventType.AUCTION_RESULT_WATERFALL, new EventCodes(1311, -1));
        // Both codes are -1, so these init outcomes never produce a rewarded-video event through
        // sendEvent.
        providerCodes.put(EventType.INIT_SUCCESS, new EventCodes(-1, -1));
        providerCodes.put(EventType.INIT_FAILED, new EventCodes(-1, -1));
        providerCodes.put(EventType.AD_VISIBLE, new EventCodes(-1, 1206));
        providerCodes.put(EventType.AD_OPENED, new EventCodes(-1, 1005));
        providerCodes.put(EventType.AD_CLOSED, new EventCodes(-1, 1203));
        providerCodes.put(EventType.AD_STARTED, new EventCodes(-1, 1204));
        providerCodes.put(EventType.AD_ENDED, new EventCodes(-1, 1205));
        providerCodes.put(EventType.AD_CLICKED, new EventCodes(-1, 1006));
        providerCodes.put(EventType.AD_REWARDED, new EventCodes(-1, 1010));
        // Availability changes are logged as 1111 or 1112 from mediation and as 1207 or 1208 from
        // a provider.
        providerCodes.put(EventType.AD_AVAILABILITY_CHANGED_TRUE, new EventCodes(1111, 1207));
        providerCodes.put(EventType.AD_AVAILABILITY_CHANGED_FALSE, new EventCodes(1112, 1208));
        providerCodes.put(EventType.LOAD_AD, new EventCodes(1000, 1001));
        providerCodes.put(EventType.LOAD_AD_SUCCESS, new EventCodes(1003, 1002));
        providerCodes.put(EventType.LOAD_AD_FAILED, new EventCodes(-1, 1200));
        providerCodes.put(EventType.LOAD_AD_FAILED_WITH_REASON, new EventCodes(1220, 1212));
        providerCodes.put(EventType.LOAD_AD_NO_FILL, new EventCodes(-1, 1213));
        providerCodes.put(EventType.SHOW_AD, new EventCodes(1100, 1201));
        providerCodes.put(EventType.SHOW_AD_CHANCE, new EventCodes(-1, 1209));
        providerCodes.put(EventType.SHOW_AD_FAILED, new EventCodes(1113, 1202));
        providerCodes.put(EventType.AD_UNIT_CAPPED, new EventCodes(1303, -1));

        providerCodes.put(EventType.TROUBLESHOOT_NETWORK_ADAPTER_NOT_AVAILABLE, new EventCodes(81010, 81010));
        providerCodes.put(EventType.TROUBLESHOOT_AD_ADAPTER_NOT_AVAILABLE, new EventCodes(81011, 81011));
        providerCodes.put(EventType.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventCodes(81040, 81040));
        providerCodes.put(EventType.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventCodes(81041, 81041));
        providerCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventCodes(81050, 81050));
        providerCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventCodes(81051, 81051));
        providerCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventCodes(81060, 81060));
        providerCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventCodes(81061, 81061));
        providerCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventCodes(81070, 81070));
        providerCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventCodes(81071, 81071));
        providerCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new EventCodes(81074, 81074));
        providerCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCodes(81073, 81073));
        providerCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_CLOSED, new EventCodes(81075, 81075));
        providerCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCodes(81073, 81073));
        providerCodes.put(EventType.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventCodes(81073, 81073));
        providerCodes.put(EventType.TROUBLESHOOT_LOAD_FAILED, new EventCodes(81001, 81001));
        providerCodes.put(EventType.TROUBLESHOOT_INTERNAL_ERROR, new EventCodes(81072, 81072));
        providerCodes.put(EventType.TROUBLESHOOT_ADAPTER_BRIDGE_INTERNAL_ERROR, new EventCodes(88000, 88000));
        providerCodes.put(EventType.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventCodes(88001, 88001));
        providerCodes.put(EventType.TROUBLESHOOTING_WATERFALL_OVERHEAD, new EventCodes(81318, 81318));
        providerCodes.put(EventType.TROUBLESHOOT_NOTIFICATION_ERROR, new EventCodes(81317, -1));

        // The helpers are created only after both tables are filled, and each receives this
        // instance as the manager it reports through.
        sessionEvents = new SessionEvents(this);
        impressionEvents = new ImpressionEvents(this);
        stateEvents = new StateEvents(this);
        adEvents = new AdEventReporter(this);
        lifecycleEvents = new LifecycleEvents(this);
    }

    /**
     * timestamp is passed unchanged into EventData, so the logged time is the caller's, not the
     * moment of sending.
     */
    public final void sendEvent(EventType type, HashMap<String, Object> params, long timestamp) {
        // -1 also means "no code". It stays -1 for unmapped types, for ad units other than
        // INTERSTITIAL and REWARDED_VIDEO (OFFERWALL included), and when the chosen pair holds -1
        // for this source.
        int id = -1;

        try {
            if (IronSource.AD_UNIT.INTERSTITIAL.equals(adUnit) && mediationCodes.containsKey(type)) {
                EventCodes codes = mediationCodes.get(type);
                id = codes.codeFor(source);
            } else if (IronSource.AD_UNIT.REWARDED_VIDEO.equals(adUnit) && providerCodes.containsKey(type)) {
                EventCodes codes = providerCodes.get(type);
                id = codes.codeFor(source);
            }
        } catch (Exception exception) {
            // A failure while resolving the code is only printed. id keeps -1, so the event is
            // dropped by the check below.
            exception.printStackTrace();
        }

        if (-1 == id) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();

        // Provider defaults go in first so that caller parameters with the same key replace them.
        // For example, a provider "placement" of "A" and a caller "placement" of "B" log "B".
        if (paramsProvider != null) {
            map.putAll(paramsProvider.paramsFor(type));
        }

        // A null map and an empty map are both skipped, so callers may pass either when an event
        // has no parameters of its own.
        if (params != null && !params.isEmpty()) {
            map.putAll(params);
        }

        // A new map is built on each call, so neither the caller's map nor the provider's result
        // is changed by the merge.
        EventData event = new EventData(id, timestamp, new JSONObject(map));

        eventManager.logEvent(event);
    }

    /**
     * eventManager, adUnit, source and both tables remain after this, so later sendEvent calls
     * still log events, only without provider parameters.
     */
    public final void release() {
        paramsProvider = null;
        stateEvents = null;
        sessionEvents = null;
        impressionEvents = null;
        adEvents = null;
        lifecycleEvents = null;
    }

    // pair of event ids, picked by the source the events are reported for
    public final class EventCodes {
        public int mediationCode;
        public int providerCode;

        public EventCodes(int mediationCode, int providerCode) {
            this.mediationCode = mediationCode;
            this.providerCode = providerCode;
        }

        /**
         * equals is called on the constant, so any source other than MEDIATION, including null,
         * selects providerCode.
         */
        public final int codeFor(EventSource source) {
            return EventSource.MEDIATION.equals(source) ? mediationCode : providerCode;
        }
    }
}
