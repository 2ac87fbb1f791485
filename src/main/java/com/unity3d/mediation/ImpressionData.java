/*
 * Freezes an ad unit's impression fields: the mutable Builder is filled over time, and a() clones
 * it into a new ImpressionData, so later writes to the builder don't change data already
 * published. The empty subclass a is the builder type that the ad units and show listeners pass
 * around.
 */
package com.unity3d.mediation;

/**
 * What an ad unit's impression earned and where it came from, as published to the app through
 * ImpressionEventPublisher. {@link #values} is a snapshot of the ad unit's builder at that moment.
 */
public final class ImpressionData {
    public final Builder values;

    public ImpressionData(Builder values) {
        this.values = values;
    }

    /**
     * Filled by WaterfallLoadCallback when an ad loads; d (impression id) and q (timestamp) are set
     * when the impression is published.
     */
    public static class Builder implements Cloneable {
        public String currency;
        public double revenue;
        public long revenueInMicros;
        public String adSourceName;
        public String lineItemId;
        public String lineItemName;
        public String lineItemPriority;
        public String adSourceInstance;
        public String adUnitId;
        public String appVersion;
        public String isoCountryCode;
        public String adUnitFormat;
        public String adUnitName;
        public String instanceId;
        public String revenueAccuracy;
        public String d;
        public String q;

        public final ImpressionData a() {
            try {
                // Object.clone copies the fields shallowly; they are strings and primitives, so
                // the copy and the builder share nothing mutable.
                return new ImpressionData((Builder) clone());
            } catch (CloneNotSupportedException e) {
                // Unreachable because Builder implements Cloneable; it is rethrown unchecked so
                // a() declares no exception.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Adds nothing to Builder, and cloning one yields another a.
     */
    public static final class a extends Builder {
    }
}
