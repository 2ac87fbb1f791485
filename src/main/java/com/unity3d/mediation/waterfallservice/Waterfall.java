/*
 * A builder collects the id and the line items, and the constructor copies both into the
 * Waterfall's final fields.
 */
package com.unity3d.mediation.waterfallservice;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad unit's line items in the order they are tried.
 */
public final class Waterfall {
    public final String id;
    public final List<LineItem> lineItems;

    public Waterfall(WaterfallBuilder builder) {
        this.id = builder.waterfallId;
        // The list is copied, so items added to the builder afterwards never reach a waterfall
        // that is already built.
        this.lineItems = new ArrayList<>(builder.lineItems);
    }

    public static final class WaterfallBuilder {
        public String waterfallId;
        public final List<LineItem> lineItems = new ArrayList<>();
    }
}
