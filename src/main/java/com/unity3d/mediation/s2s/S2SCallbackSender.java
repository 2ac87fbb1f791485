package com.unity3d.mediation.s2s;

import androidx.annotation.NonNull;

import com.unity3d.mediation.instantiationservice.AdapterInstantiator;
import com.unity3d.mediation.retrymanager.DefaultRetryManager;
import com.unity3d.mediation.retrymanager.RetryManager;
import com.unity3d.mediation.tracking.DefaultEventSender;
import com.unity3d.mediation.tracking.EventSender;

/**
 * A class which is responsible for sending server-to-server initiated callbacks.
 */
public final class S2SCallbackSender implements S2SCallback {

    @NonNull
    public final AdapterInstantiator instantiationService;

    @NonNull
    public final EventSender tracker;

    @NonNull
    public final RetryManager retryManager;

    /**
     * Mutable, unlike the other fields. It starts as an empty string so it is never null.
     */
    @NonNull
    public String s2sHostname;

    /**
     * Creates the instance of this callback sender class which will utilize a specific event
     * sender and retry strategy.
     * @param instantiationService the instantiation service.
     * @param tracker the event sender utilized to send the callback.
     * @param retryManager the retry manager to use.
     */
    public S2SCallbackSender(@NonNull AdapterInstantiator instantiationService,
                      @NonNull DefaultEventSender tracker,
                      @NonNull DefaultRetryManager retryManager) {
        // The constructor accepts only the default event sender and retry manager, although the
        // fields are typed as the broader interfaces.
        this.instantiationService = instantiationService;
        this.tracker = tracker;
        this.retryManager = retryManager;
        this.s2sHostname = "";
    }

}
