/*
 * Only a constructor; reporting is the inherited reportEvent, unchanged.
 */
package com.ironsource.mediationsdk.adunit.events;

public final class LifecycleEvents extends BaseAdEventReporter {

    public LifecycleEvents(AdUnitEventManager eventManager) {
        super(eventManager);
    }
}
