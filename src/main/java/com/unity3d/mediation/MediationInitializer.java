/*
 * The SDK's entry point. initialize creates the SDK core once and claims initialization with
 * compareAndSet on the shared state. It then loads or creates a persistent installation id, fills
 * the version, id and AdapterInitializer into the base fields, and runs InitializationTask on the
 * core's executor. Later callers only have their listener queued or notified. The constructor just
 * passes the core's collaborators to the base class.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.mediation.instantiationservice.AdapterRegistry;
import com.unity3d.mediation.tracking.AdTracker;
import com.unity3d.mediation.tracking.TrackingHub;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * The SDK's initializer and the SDK's entry point.
 * <p>
 * Set {@link #serverUrl}, then call {@link #initialize(Context, IInitializationListener)}; ad units
 * (InterstitialAd, RewardedAd) are made after that.
 */
public final class MediationInitializer extends BaseMediationInitializer {

    /**
     * Copied into l at initialization, so getSdkVersion returns it, and it is passed to
     * AdapterInitializer.
     */
    public static final String VERSION = "1.0.0";

    /**
     * The SDK's server setting, e.g. "http://host:port/mediation": initialization at
     * /v1/initialization, ad-unit configuration at /v1/configuration, tracking at /v2/tracking and
     * diagnostics at /v2/diagnostics under it. The S2S host comes from the initialization response.
     */
    public static volatile String serverUrl;

    public MediationInitializer(MediationSdkCore core,
                                AdapterRegistry adapterRegistry,
                                HeaderBiddingTokenProvider headerBiddingProvider,
                                AdTracker adTracker,
                                TrackingHub trackingHub,
                                AppContextHolder contextHolder,
                                MainThreadHandler mainThreadHandler,
                                ExecutorService executor,
                                Context context) {
        super(core, adapterRegistry, headerBiddingProvider, adTracker, trackingHub,
                contextHolder, mainThreadHandler, executor, context);
    }

    /**
     * Makes the SDK core ({@link MediationSdkCore#instance}) on first use and starts initialization
     * on its executor unless it is running or done; the listener hears the outcome on the main
     * thread (or at once, or when the running initialization ends).
     */
    public static synchronized void initialize(Context context, IInitializationListener listener) {
        // Being synchronized on the class makes the null check and creation one step, so two first
        // calls can't build two cores.
        if (MediationSdkCore.instance == null) {
            // Only the application context reaches the core, so an Activity passed here is not
            // kept by the singleton.
            MediationSdkCore.instance = new MediationSdkCore(context.getApplicationContext());
        }
        MediationInitializer initializer = MediationSdkCore.instance.sdkInitializer;
        // For example, a second call during INITIALIZING queues its listener and returns; a null
        // listener is skipped.
        if (!initializer.b.compareAndSet(InitializationState.UNINITIALIZED, InitializationState.INITIALIZING)) {
            if (listener != null) {
                initializer.addInitializationListener(listener);
            }
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("unity_mediation", Context.MODE_PRIVATE);
        // The id is generated once and kept in preferences, so it survives restarts; apply writes
        // it asynchronously.
        String installationId = prefs.getString("installation_id", null);
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            prefs.edit().putString("installation_id", installationId).apply();
        }
        // Set before submit, and submitting to an executor makes these writes visible to the task.
        initializer.l = VERSION;
        initializer.n = installationId;
        initializer.m = new AdapterInitializer(VERSION, initializer.f, initializer.d);
        // The first caller's listener goes straight to the task rather than into the queue a.
        initializer.j.submit(new InitializationTask(initializer, listener));
    }
}
