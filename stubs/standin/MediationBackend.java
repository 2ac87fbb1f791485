// Stand-in for the mediation SDK's server side: its instantiation service (initialization and
// per-ad-unit configuration), its tracking and diagnostics collectors and its S2S callback endpoint.
// Everything lives under /mediation/ and is computed from the request and the data:
//   data.adUnits: [{"id", "name", "format": "INTERSTITIAL" | "REWARDED" | "BANNER",
//                   "waterfall": [{"id", "network" (e.g. "UNITY"), "name", "usageType": "WATERFALL" |
//                     "HEADER_BIDDER", "priority", "accuracy", "revenueMicros", "currency", "params": {}}]}]
//   data.mediation (optional): {"httpMaxNumRetries", "initializationDelayMs", "tokenTimeoutMs",
//                   "diagnostics", "scrubPii", "isoCountryCode", "impressionReporting"}
// POST /mediation/v1/initialization: the networks of the ad units' line items as adapters (header
//   bidders where a line item bids), the SDK settings, and the S2S host of this server.
// POST /mediation/v1/configuration: the requested ad unit with its waterfall; a header-bidding line
//   item only when the request carries its network's token (passed on as the "token" parameter).
// POST /mediation/v2/tracking, /v2/diagnostics, /s2s/api/v1/events: appended, decoded, to
//   data.mediationReceived as {"path", ...fields}, where a test reads them back.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.s2s.v1.proto.S2SEvents;
import com.unity3d.mediation.tracking.v2.proto.Tracking;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class MediationBackend {

    public static void install(HttpServer server, JsonObject data) {
        synchronized (data) {
            if (!data.has("mediationReceived")) {
                data.add("mediationReceived", new JsonArray());
            }
        }
        server.createContext("/mediation/", exchange -> {
            try {
                answer(exchange, data);
            } finally {
                exchange.close();
            }
        });
    }

    private static void answer(HttpExchange exchange, JsonObject data) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/mediation".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] out = new byte[0];
        JsonObject received = new JsonObject();
        received.addProperty("path", path);
        switch (path) {
            case "/v1/initialization":
                // The S2S host named to the SDK is this server itself, built from the request's
                // Host header. As a result, the rewarded ad's S2S events come back to
                // /mediation/s2s/api/v1/events below rather than going to Unity's own service.
                out = initialization(data, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/mediation/s2s").toByteArray();
                break;
            case "/v1/configuration":
                Sdk.ConfigurationResponse configuration = configuration(data, Sdk.ConfigurationRequest.parseFrom(body));
                if (configuration == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                out = configuration.toByteArray();
                break;
            case "/v2/tracking":
            case "/v2/diagnostics":
                Tracking.Event event = Tracking.Event.parseFrom(body);
                received.addProperty("type", event.getType());
                received.addProperty("sessionId", event.getSessionId());
                JsonArray values = new JsonArray();
                event.getValuesList().forEach(values::add);
                received.add("values", values);
                record(data, received);
                break;
            case "/s2s/api/v1/events":
                S2SEvents.S2SEvent s2s = S2SEvents.S2SEvent.parseFrom(body);
                received.addProperty("action", s2s.getAction().name());
                received.addProperty("userId", s2s.getUserId());
                received.addProperty("customizedData", s2s.getCustomizedData());
                received.addProperty("appId", s2s.getAppId());
                received.addProperty("adUnitId", s2s.getAdUnitId());
                received.addProperty("adNetwork", s2s.getLoggingData().getAdNetwork().name());
                received.addProperty("waterfallId", s2s.getLoggingData().getWaterfallId());
                received.addProperty("instanceId", s2s.getLoggingData().getInstanceId());
                received.addProperty("lineItemId", s2s.getLoggingData().getLineItemId());
                record(data, received);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                return;
        }
        exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
    }

    private static void record(JsonObject data, JsonObject received) {
        synchronized (data) {
            data.getAsJsonArray("mediationReceived").add(received);
        }
    }

    private static Sdk.InitializationResponse initialization(JsonObject data, String s2sHost) {
        JsonObject settings = settings(data);
        Map<String, Enums.UsageType> networks = new LinkedHashMap<>();
        for (JsonElement unit : adUnits(data)) {
            for (JsonElement item : unit.getAsJsonObject().getAsJsonArray("waterfall")) {
                Enums.UsageType usage = usage(item.getAsJsonObject());
                networks.merge(string(item.getAsJsonObject(), "network", "UNKNOWN"), usage,
                        (a, b) -> a == Enums.UsageType.HEADER_BIDDER ? a : b);
            }
        }
        Sdk.InitializationResponse.Builder response = Sdk.InitializationResponse.newBuilder()
                .setHostNames(Sdk.InitializationResponse.HostNames.newBuilder().setS2SHostname(s2sHost))
                .setSdkConfiguration(Sdk.InitializationResponse.SdkConfiguration.newBuilder()
                        .setHttpMaxNumRetries((int) number(settings, "httpMaxNumRetries", 2))
                        .setInitializationDelayInMilliseconds(number(settings, "initializationDelayMs", 0))
                        .setHeaderBiddingTokenFetchTimeoutInMilliseconds(number(settings, "tokenTimeoutMs", 500))
                        .setDiagnosticsEnabled(flag(settings, "diagnostics", true)))
                .setScrubPii(flag(settings, "scrubPii", false));
        networks.forEach((network, usage) -> response.addAdapterClass(Sdk.InitializationResponse.AdapterClass.newBuilder()
                .setAdnetworkName(Enums.AdNetworkName.valueOf(network)).setUsageType(usage)));
        return response.build();
    }

    private static Sdk.ConfigurationResponse configuration(JsonObject data, Sdk.ConfigurationRequest request) {
        Map<Enums.AdNetworkName, String> tokens = new HashMap<>();
        request.getAdapterTokensList().forEach(token -> tokens.put(token.getAdNetwork(), token.getToken()));
        for (JsonElement element : adUnits(data)) {
            JsonObject unit = element.getAsJsonObject();
            if (!request.getAdUnitId().equals(string(unit, "id", ""))) {
                continue;
            }
            Sdk.ConfigurationResponse.Waterfall.Builder waterfall = Sdk.ConfigurationResponse.Waterfall.newBuilder()
                    .setWaterfallId("wf-" + request.getAdUnitId());
            for (JsonElement element2 : unit.getAsJsonArray("waterfall")) {
                JsonObject item = element2.getAsJsonObject();
                Enums.AdNetworkName network = Enums.AdNetworkName.valueOf(string(item, "network", "UNKNOWN"));
                Map<String, String> params = new HashMap<>();
                if (item.has("params")) {
                    item.getAsJsonObject("params").entrySet().forEach(e -> params.put(e.getKey(), e.getValue().getAsString()));
                }
                if (usage(item) == Enums.UsageType.HEADER_BIDDER) {
                    if (!tokens.containsKey(network)) {
                        continue;
                    }
                    params.put("token", tokens.get(network));
                }
                long micros = number(item, "revenueMicros", 0);
                waterfall.addLineItems(Sdk.ConfigurationResponse.LineItem.newBuilder()
                        .setLineItemId(string(item, "id", "")).setAdNetwork(network).setLineItemName(string(item, "name", ""))
                        .setPubRev(micros / 1e6).setPubRevPerImpressionInMicros(micros).setPubRevCurrency(string(item, "currency", "USD"))
                        .setPubRevAccuracy(Enums.PubRevAccuracy.valueOf(string(item, "accuracy", "ESTIMATED")))
                        .setLineItemPriorityType(Enums.LineItemPriority.valueOf(string(item, "priority", "NORMAL")))
                        .setLineItemUsageType(usage(item)).putAllItemParameters(params));
            }
            JsonObject settings = settings(data);
            return Sdk.ConfigurationResponse.newBuilder()
                    .setAdUnit(Sdk.ConfigurationResponse.AdUnit.newBuilder().setAdUnitId(request.getAdUnitId())
                            .setAdUnitName(string(unit, "name", "")).setWaterfall(waterfall)
                            .setAdUnitFormat(Enums.AdUnitFormat.valueOf(string(unit, "format", "INTERSTITIAL"))))
                    .setInstanceId(UUID.randomUUID().toString())
                    .setIsoCountryCode(string(settings, "isoCountryCode", ""))
                    .setEnableImpressionReporting(flag(settings, "impressionReporting", true))
                    .build();
        }
        return null;
    }

    private static JsonArray adUnits(JsonObject data) {
        return data.has("adUnits") ? data.getAsJsonArray("adUnits") : new JsonArray();
    }

    private static JsonObject settings(JsonObject data) {
        return data.has("mediation") ? data.getAsJsonObject("mediation") : new JsonObject();
    }

    private static Enums.UsageType usage(JsonObject item) {
        return Enums.UsageType.valueOf(string(item, "usageType", "WATERFALL"));
    }

    private static String string(JsonObject object, String key, String otherwise) {
        return object.has(key) ? object.get(key).getAsString() : otherwise;
    }

    private static long number(JsonObject object, String key, long otherwise) {
        return object.has(key) ? object.get(key).getAsLong() : otherwise;
    }

    private static boolean flag(JsonObject object, String key, boolean otherwise) {
        return object.has(key) ? object.get(key).getAsBoolean() : otherwise;
    }
}
