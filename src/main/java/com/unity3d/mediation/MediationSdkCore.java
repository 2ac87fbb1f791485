package com.unity3d.mediation;

import android.content.Context;

import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.instantiationservice.AdapterInstantiator;
import com.unity3d.mediation.instantiationservice.AdapterRegistry;
import com.unity3d.mediation.retrymanager.RetryManager2;
import com.unity3d.mediation.s2s.S2SCallbackSender;
import com.unity3d.mediation.tracking.AdTracker;
import com.unity3d.mediation.tracking.OkHttpTransport;
import com.unity3d.mediation.tracking.TrackingHub;
import com.unity3d.mediation.utilities.AdvertisingIdProvider;
import com.unity3d.mediation.waterfallservice.WaterfallService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Core implementation of the mediation SDK that manages various components and services
 * necessary for ad mediation.
 * <p>
 * This class is responsible for initializing and coordinating components including
 * ad loaders, SDK initializers, tracking services, and device information providers.
 */
public final class MediationSdkCore implements MediationService {

    public static MediationSdkCore instance;

    public final MediationInitializer sdkInitializer;

    public final AdUnitConfigurationService configurationService;

    public final AdvertisingIdProvider utilities;

    public final AdTracker adTracker;

    public final DeviceInfoProvider deviceInfo;

    public final TrackingHub trackingManager;

    public final S2SCallbackSender s2sClient;

    /**
     * Eight worker threads named by MediationThreadFactory. The same pool is handed to the
     * initializer and to WaterfallService.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(8,
            new MediationThreadFactory());

    public final WaterfallLoader waterfallLoader;

    public final RetryManager2 retryManager;

    public final HeaderBiddingTokenProvider headerBiddingProvider;

    /**
     * Initializes the MediationSdkCore with the given application context.
     * Sets up various components, including the transport layer, SDK initializer,
     * ad event tracker, tracking manager, device info provider, and more.
     *
     * @param applicationContext The application context used for initializing components.
     */
    public MediationSdkCore(Context applicationContext) {
        // One HTTP transport, one retry manager and one adapter instantiator are shared by all the
        // tracking, callback and registry components below.
        OkHttpTransport httpTransport = new OkHttpTransport();
        retryManager = new RetryManager2();


        AdapterInstantiator adapterInstantiator = new AdapterInstantiator();


        // Device info is created before the tracking hub and ad tracker because both take it in
        // their constructors.
        deviceInfo = new DeviceInfoProvider(applicationContext);
        trackingManager = new TrackingHub(httpTransport, adapterInstantiator, deviceInfo);
        adTracker = new AdTracker(adapterInstantiator, httpTransport, trackingManager, deviceInfo, retryManager);

        /* initialize the s2s callback client */
        s2sClient = new S2SCallbackSender(adapterInstantiator, httpTransport, retryManager);

        utilities = new AdvertisingIdProvider();

        /* initialize components necessary for mediation adapter initialization */
        AdapterRegistry adapterRegistry =
                new AdapterRegistry(
                        httpTransport,
                        adapterInstantiator,
                        trackingManager,
                        utilities,
                        deviceInfo,
                        new AttemptCounter());

        headerBiddingProvider = new HeaderBiddingTokenProvider(trackingManager);

        // Receives this before adLoaderFactory and waterfallLoader are assigned, so it must not
        // read them during its own construction.
        sdkInitializer = new MediationInitializer(this,
                adapterRegistry,
                headerBiddingProvider, adTracker,
                trackingManager, new AppContextHolder(applicationContext),
                new MainThreadHandler(), executor, applicationContext);

        configurationService = new AdUnitConfigurationService(adapterRegistry, adTracker);
        // Built last because it takes the initializer as its SdkContext and shares its tracking
        // components.
        waterfallLoader = new WaterfallLoader(trackingManager, adTracker,
                new WaterfallService(executor, trackingManager),
                sdkInitializer);
    }
}
