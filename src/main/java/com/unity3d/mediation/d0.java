package com.unity3d.mediation;

import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.retrymanager.RetryManager2;
import com.unity3d.mediation.s2s.S2SCallbackSender;
import com.unity3d.mediation.tracking.AdTracker;
import com.unity3d.mediation.tracking.TrackingHub;
import com.unity3d.mediation.utilities.AdvertisingIdProvider;

import java.util.concurrent.ExecutorService;

/**
 * The SDK's service locator over the current MediationSdkCore ({@link #a}), read by the ad units'
 * default constructor and by InitializationTask. The getters read the core when called, because
 * the core is still being built when its initializer makes this.
 */
public final class d0 implements n {
    public static d0 a;

    public final MediationSdkCore core;

    public d0(MediationSdkCore core) {
        this.core = core;
    }

    public ExecutorService getB() { return core.executor; }

    public TrackingHub getG() { return core.trackingManager; }

    public AdTracker getH() { return core.adTracker; }

    public HeaderBiddingTokenProvider getI() { return core.headerBiddingProvider; }

    public MediationInitializer getJ() { return core.sdkInitializer; }

    public AdvertisingIdProvider getK() { return core.utilities; }

    public DeviceInfoProvider getL() { return core.deviceInfo; }

    public AdLoaderFactory getO() { return core.adLoaderFactory; }

    public WaterfallLoader getP() { return core.waterfallLoader; }

    public S2SCallbackSender getQ() { return core.s2sClient; }

    public RetryManager2 getD() { return core.retryManager; }
}
