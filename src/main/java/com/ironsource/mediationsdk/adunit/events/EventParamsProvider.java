/*
 * Callers pass an EventType and get the map of params to attach to that event.
 */
package com.ironsource.mediationsdk.adunit.events;

import java.util.Map;

/**
 * Supplies the params an ad unit shares across its events, such as the provider and session.
 */
public interface EventParamsProvider {
    Map<String, Object> paramsFor(EventType type);
}
