/*
 * Declares nothing new; events reach the shared eventManager as the base sends them.
 */
package com.ironsource.mediationsdk.adunit.events;

public final class StateEvents extends BaseAdEventReporter {

    public StateEvents(AdUnitEventManager eventManager) {
        super(eventManager);
    }
}
