/*
 * Builds protobuf initialization and configuration requests, posts them through the shared
 * transport and parses the answers into response messages. Both go through post, which turns a
 * missing or non-2xx response into an IOException and reports it to the hub, or else resets that
 * request's attempt count. Initialization counts attempts under the fixed key "initialization" and
 * configuration under the ad unit id, so each ad unit's attempts are numbered separately.
 */
package com.unity3d.mediation.instantiationservice;

import com.google.protobuf.MessageLite;
import com.unity3d.mediation.AttemptCounter;
import com.unity3d.mediation.ConsentStatus;
import com.unity3d.mediation.DataPrivacyLaw;
import com.unity3d.mediation.MediationInitializer;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.tracking.OkHttpTransport;
import com.unity3d.mediation.tracking.TrackingHub;
import com.unity3d.mediation.utilities.AdvertisingIdProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Posts the initialization and ad unit configuration requests to {serverUrl}/v1/initialization and
 * {serverUrl}/v1/configuration and reads the answers. Each request carries its attempt number,
 * counted until one succeeds; a failed one is also reported to the diagnostics hub.
 */
public final class AdapterRegistry implements InstantiationService {
    public final OkHttpTransport transport;
    public final AdapterInstantiator session;
    public final TrackingHub trackingHub;
    public final AdvertisingIdProvider advertisingIdProvider;
    public final DeviceInfoProvider deviceInfo;
    public final AttemptCounter attemptCounter;

    public AdapterRegistry(OkHttpTransport transport, AdapterInstantiator session, TrackingHub trackingHub,
                           AdvertisingIdProvider advertisingIdProvider, DeviceInfoProvider deviceInfo,
                           AttemptCounter attemptCounter) {
        this.transport = transport;
        this.session = session;
        this.trackingHub = trackingHub;
        this.advertisingIdProvider = advertisingIdProvider;
        this.deviceInfo = deviceInfo;
        this.attemptCounter = attemptCounter;
    }

    @Override
    public Sdk.InitializationResponse initialize(String sdkVersion, String installationId,
                                        Map<DataPrivacyLaw, ConsentStatus> dataPrivacy) throws IOException {
        // The key both numbers this attempt and is what post resets once a response succeeds.
        String key = "initialization";
        return Sdk.InitializationResponse.parseFrom(post("/v1/initialization", key, Sdk.InitializationRequest.newBuilder()
                .setSdkVersion(sdkVersion).setInstallationId(installationId).setSessionId(session.sessionId)
                .setAttempt(attempt(key)).setDeviceInfo(deviceInfo.get()).putAllDataPrivacy(names(dataPrivacy)).build()));
    }

    @Override
    public Sdk.ConfigurationResponse getConfiguration(String sdkVersion, String adUnitId, DeviceInfoProvider deviceInfo,
                                       ArrayList<AdapterInstance> adapterInstances, Map<DataPrivacyLaw, ConsentStatus> dataPrivacy,
                                       boolean scrubPii, String installationId) throws IOException {
        // Uses the deviceInfo parameter, not the field of the same name.
        Sdk.ConfigurationRequest.Builder request = Sdk.ConfigurationRequest.newBuilder()
                .setSdkVersion(sdkVersion).setAdUnitId(adUnitId).setInstallationId(installationId)
                .setSessionId(session.sessionId).setAttempt(attempt(adUnitId)).setDeviceInfo(deviceInfo.get())
                .putAllDataPrivacy(names(dataPrivacy)).setScrubPii(scrubPii);
        String advertisingId = advertisingIdProvider.getAdvertisingId();
        // The advertising id is left out whenever PII is scrubbed or the provider has none; the
        // scrubPii flag itself is set on the request either way.
        if (!scrubPii && advertisingId != null) {
            request.setAdvertisingId(advertisingId);
        }
        // One AdapterToken per adapter in list order; an empty list sends a request with no
        // tokens.
        for (AdapterInstance adapter : adapterInstances) {
            request.addAdapterTokens(Sdk.ConfigurationRequest.AdapterToken.newBuilder()
                    .setAdNetwork(adapter.adNetwork).setToken(adapter.token).putAllInitParameters(adapter.initParameters)
                    .setAdapterVersion(adapter.adapterVersion).setSdkVersion(adapter.sdkVersion));
        }
        return Sdk.ConfigurationResponse.parseFrom(post("/v1/configuration", adUnitId, request.build()));
    }

    /**
     * Increments before reading, so the number sent already counts this request; the count only
     * goes back when post resets it on success.
     */
    private int attempt(String key) {
        attemptCounter.increment(key);
        return attemptCounter.attemptCounts.get(key).getFirst();
    }

    /**
     * Turns the enum keys and values into their name strings for the proto map; an empty map gives
     * an empty map and a null map throws NullPointerException.
     */
    private static Map<String, String> names(Map<DataPrivacyLaw, ConsentStatus> dataPrivacy) {
        Map<String, String> names = new HashMap<>();
        dataPrivacy.forEach((law, status) -> names.put(law.name(), status.name()));
        return names;
    }

    private byte[] post(String path, String key, MessageLite request) throws IOException {
        // serverUrl is read on every call, so a changed base URL applies to the next request.
        String url = MediationInitializer.serverUrl + path;
        // try-with-resources closes the response on every path, including the throw below; a null
        // response is simply not closed.
        try (Response response = transport.post(request.toByteArray(), url)) {
            if (response == null || !response.isSuccessful()) {
                // For example a 503 answer becomes "<url> answered 503", which the catch below
                // reports and rethrows.
                throw new IOException(url + " answered " + (response == null ? "nothing" : response.code()));
            }
            // Reset only after a successful status, so failed attempts keep adding to the number
            // sent next time.
            attemptCounter.reset(key);
            // The body is read here, before the response is closed on leaving the try.
            return response.body().bytes();
        } catch (IOException | IllegalArgumentException e) {
            // Every failure, including the IOException thrown just above, is logged under the URL
            // before it leaves.
            trackingHub.logPair(url, String.valueOf(e));
            // Callers only ever see IOException: an IllegalArgumentException is wrapped with its
            // cause kept.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
