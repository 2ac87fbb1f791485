package com.unity3d.mediation;

import com.unity3d.mediation.ad.AdEventDispatcher;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;

/**
 * A listener responsible for initiating the ad loading process once the SDK initialization is complete.
 * <p>
 * Implements the {@link IInitializationListener} interface, allowing it to handle the outcome of SDK initialization.
 */
public final class AdLoadInitListener implements IInitializationListener {

    /**
     * The ad unit for which the initialization status is being observed.
     */
    public final BaseAdController adUnit;

    /**
     * The listener for ad loading events, notified if initialization fails.
     */
    public final AdEventDispatcher adLoadListener;

    public AdLoadInitListener(BaseAdController adUnit, AdEventDispatcher adLoadListener) {
        this.adUnit = adUnit;
        this.adLoadListener = adLoadListener;
    }

    /**
     * Called when the SDK initialization is successful, triggering the ad loading process.
     */
    @Override
    public final void onInitializationComplete() {
        // Loading waits until SDK initialization completes; the load events then go to the same
        // dispatcher that would have received an initialization failure.
        adUnit.load(adLoadListener);
    }

    /**
     * Called when the SDK initialization fails, notifying the listener of the failure.
     *
     * @param error   the {@link SdkInitializationError} that caused the failure
     * @param message a descriptive message regarding the failure
     */
    @Override
    public final void onInitializationFailed(SdkInitializationError error, String message) {
        // Any initialization failure is reported as SDK_NOT_INITIALIZED: the specific
        // SdkInitializationError is dropped and only the message is forwarded.
        adLoadListener.onLoadFailed(LoadError.SDK_NOT_INITIALIZED, message);
    }

}
