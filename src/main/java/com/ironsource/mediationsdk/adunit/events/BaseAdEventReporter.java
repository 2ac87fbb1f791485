/*
 * Every reporter subclass adds nothing, so they differ only by type; reportEvent is final, so none
 * can change the forwarding.
 */
package com.ironsource.mediationsdk.adunit.events;

import java.util.HashMap;

/**
 * Base of the per-topic reporters: hands each event to the ad unit's event manager, stamped with
 * the current time.
 */
public class BaseAdEventReporter {
    public AdUnitEventManager eventManager;

    public BaseAdEventReporter(AdUnitEventManager eventManager) {
        this.eventManager = eventManager;
    }

    /**
     * Null params are allowed and add nothing.
     */
    public final void reportEvent(EventType type, HashMap<String, Object> params) {
        // The time is read when reportEvent runs, not when the event happened.
        eventManager.sendEvent(type, params, System.currentTimeMillis());
    }
}
