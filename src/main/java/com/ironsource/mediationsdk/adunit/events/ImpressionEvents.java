/*
 * Adds no behavior: every event goes through the inherited final reportEvent.
 */
package com.ironsource.mediationsdk.adunit.events;

public final class ImpressionEvents extends BaseAdEventReporter {

    public ImpressionEvents(AdUnitEventManager eventManager) {
        super(eventManager);
    }
}
