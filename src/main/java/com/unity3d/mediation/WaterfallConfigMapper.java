/*
 * Turns a configuration response into a Waterfall: the response's waterfall id plus one LineItem
 * per configured line item, in response order. Each call to buildWaterfall starts from a new
 * builder, so repeated calls do not pile up line items from earlier builds, and the builder field
 * afterwards holds the last build's state. A null response yields a waterfall with a null id and
 * no line items.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.ad.AdNetworkUtils;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.Waterfall;

import java.util.ArrayList;
import java.util.List;

public final class WaterfallConfigMapper {

    public final Sdk.ConfigurationResponse configResponse;

    public Waterfall.WaterfallBuilder waterfallBuilder;

    public WaterfallConfigMapper(Sdk.ConfigurationResponse sdkConfig) {
        this.configResponse = sdkConfig;
        waterfallBuilder = new Waterfall.WaterfallBuilder();
    }

    public final Waterfall buildWaterfall() {
        waterfallBuilder = new Waterfall.WaterfallBuilder();

        Sdk.ConfigurationResponse.Waterfall responseWaterfall = null;
        String waterfallId = null;
        ArrayList<LineItem> waterfallLineItems = new ArrayList<>();

        if (configResponse != null) {
            responseWaterfall = configResponse.getAdUnit().getWaterfall();
        }

        if (responseWaterfall != null) {
            waterfallId = responseWaterfall.getWaterfallId();
        }

        waterfallBuilder.waterfallId = waterfallId;

        if (configResponse != null) {
            Sdk.ConfigurationResponse.AdUnit adUnit = configResponse.getAdUnit();

            if (adUnit != null) {
                List<Sdk.ConfigurationResponse.LineItem> lineItems =
                        adUnit.getWaterfall().getLineItemsList();

                // An empty line item list produces a waterfall with the id but no entries.
                for (Sdk.ConfigurationResponse.LineItem lineItem : lineItems) {
                    LineItem.LineItemBuilder lineItemBuilder = new LineItem.LineItemBuilder();

                    if (configResponse != null) {
                        // Revenue fields are copied unchanged, micros included; the line item's
                        // name becomes the placement and its parameter map is merged into the
                        // builder's adapter configuration.
                        lineItemBuilder.id = lineItem.getLineItemId();
                        lineItemBuilder.network =
                                AdNetworkUtils.toAdNetwork(lineItem.getAdNetwork());
                        lineItem.getPubRev();
                        lineItemBuilder.pubRevPerImpressionInMicros =
                                lineItem.getPubRevPerImpressionInMicros();
                        lineItemBuilder.pubRevCurrency = lineItem.getPubRevCurrency();
                        lineItemBuilder.revenueAccuracy = lineItem.getPubRevAccuracy();
                        lineItemBuilder.placement = lineItem.getLineItemName();
                        lineItemBuilder.priority = lineItem.getLineItemPriorityType();
                        lineItemBuilder.usageType = lineItem.getLineItemUsageType();
                        lineItemBuilder.adapterConfiguration.putAll(lineItem.getItemParametersMap());
                    }

                    // Each line item gets its own builder, so values never carry over between
                    // entries.
                    waterfallLineItems.add(new LineItem(lineItemBuilder));
                }
            }
        }

        waterfallBuilder.lineItems.addAll(waterfallLineItems);

        // The builder is read by the Waterfall constructor only after all its fields are set.
        return new Waterfall(waterfallBuilder);
    }

}
