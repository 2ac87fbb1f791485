// Plain stand-in for the ironSource SDK's BaseEventsManager: instead of batching events to
// ironSource's servers it keeps every logged event, in order, for callers to read back.
package com.ironsource.mediationsdk.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseEventsManager {
    public final List<EventData> events = Collections.synchronizedList(new ArrayList<>());

    public void logEvent(EventData event) {
        events.add(event);
    }
}
