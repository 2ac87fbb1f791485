// Plain stand-in for the ironSource SDK's EventData: one ad-unit event (id, time, params).
package com.ironsource.mediationsdk.events;

import org.json.JSONObject;

public class EventData {
    private final int eventId;
    private final long timeStamp;
    private final JSONObject additionalData;

    public EventData(int eventId, long timeStamp, JSONObject additionalData) {
        this.eventId = eventId;
        this.timeStamp = timeStamp;
        this.additionalData = additionalData;
    }

    public int getEventId() {
        return eventId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
