/*
 * Same forwarding as BaseAdEventReporter, with no extra fields or methods.
 */
package com.ironsource.mediationsdk.adunit.events;

public final class SessionEvents extends BaseAdEventReporter {

    public SessionEvents(AdUnitEventManager eventManager) {
        super(eventManager);
    }
}
