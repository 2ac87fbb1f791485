/*
 * Holds one line item of a mediation waterfall. Callers fill the public fields of a
 * LineItemBuilder and pass it to the LineItem constructor, which copies the builder's fields and
 * takes its own copy of the values map. WaterfallLoadTask reads these fields to pick an adapter,
 * report events and hand values to the adapter's load call.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

import java.util.HashMap;

/**
 * Class that represents a line item in a mediation chain
 */
public final class LineItem {
    public final String id;
    public final AdNetwork network;
    public final HashMap values;
    public final long timeoutMillis;
    public final String auctionId;
    public final String placement;
    public final Enums.PubRevAccuracy revenueAccuracy;
    public final Enums.LineItemPriority priority;
    public final Enums.UsageType usageType;
    public final String pubRevCurrency;
    public final long pubRevPerImpressionInMicros;


    public LineItem(LineItemBuilder builder) {
        this.id = builder.id;
        this.network = builder.network;
        // Because the map is copied, entries added to the builder afterwards do not reach this
        // line item.
        this.values = new HashMap<>(builder.values);
        this.timeoutMillis = builder.timeoutMillis;
        this.auctionId = builder.auctionId;
        this.revenueAccuracy = builder.revenueAccuracy;
        this.placement = builder.placement;
        this.priority = builder.priority;
        this.usageType = builder.usageType;
        this.pubRevCurrency = builder.pubRevCurrency;
        this.pubRevPerImpressionInMicros = builder.pubRevPerImpressionInMicros;
    }

    /**
     * Builder pattern implementation for {@link LineItem} class
     */
    public static final class LineItemBuilder {
        public String id = "";

        public AdNetwork network = AdNetwork.UNKNOWN;

        /**
         * Field initializers run in order, so this map exists before adapterConfiguration is set
         * to it. Entries put through either name reach the LineItem only while values still refers
         * to this same map.
         */
        public HashMap values = new HashMap<>();

        /** The same map as values, under the name the configuration mapper fills. */
        public HashMap adapterConfiguration = values;

        public String pubRevCurrency = "";

        public long pubRevPerImpressionInMicros;

        public long timeoutMillis;

        public String auctionId = "";

        public String placement = "";

        public Enums.PubRevAccuracy revenueAccuracy;

        public Enums.LineItemPriority priority;

        public Enums.UsageType usageType = Enums.UsageType.UNKNOWN_USAGE_TYPE;

    }

}
