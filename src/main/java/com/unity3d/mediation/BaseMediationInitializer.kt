/*
 * Holds the SDK's collaborators, its initialization state and the listeners waiting on it, and
 * exposes the version and installation id through SdkInfo. MediationInitializer.initialize claims
 * the state with compareAndSet and fills l, n and m before submitting InitializationTask, which
 * reads these fields. Listeners arriving meanwhile are queued in a, and the companion turns each
 * adapter class of the initialization response into an AdapterHolder.
 */
package com.unity3d.mediation

import android.content.Context
import com.unity3d.mediation.ad.AdNetworkUtils
import com.unity3d.mediation.instantiationservice.InstantiationService
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk
import com.unity3d.mediation.logger.Logger
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager
import com.unity3d.mediation.tracking.AdTracker
import com.unity3d.mediation.tracking.TrackingEventLogger
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference

open class BaseMediationInitializer(
    config: MediationSdkCore,
    instantiationService: InstantiationService,
    headerBiddingTokens: HeaderBiddingTokenProvider,
    initTracker: AdTracker,
    diagnostics: TrackingEventLogger,
    adapterContext: AppContextHolder,
    mainThreadHandler: MainThreadHandler,
    executor: ExecutorService,
    context: Context
) : SdkInfo {
    /**
     * Built by MediationInitializer.initialize from the version, f and d; null until then.
     */
    @JvmField var m: AdapterInitializer? = null
    /**
     * The installation id returned by getInstallationId; null until
     * MediationInitializer.initialize loads or creates it in preferences.
     */
    @JvmField var n: String? = null
    @JvmField val c: MediationSdkCore = config
    @JvmField val e: InstantiationService = instantiationService
    /**
     * The HeaderBiddingTokenProvider is stored under its HeaderBiddingManager type, which is what
     * AdapterInitializer is built with.
     */
    @JvmField val d: HeaderBiddingManager = headerBiddingTokens
    @JvmField val g: AdTracker = initTracker
    @JvmField val f: TrackingEventLogger = diagnostics
    @JvmField val h: AppContextHolder = adapterContext
    @JvmField val i: MainThreadHandler = mainThreadHandler
    @JvmField val j: ExecutorService = executor
    @JvmField val k: Context = context
    /**
     * Listeners added while the state is UNINITIALIZED or INITIALIZING wait here until
     * initialization ends.
     */
    @JvmField val a: ArrayList<IInitializationListener> = ArrayList()
    /**
     * Starts UNINITIALIZED; only the caller whose compareAndSet to INITIALIZING wins goes on to
     * start initialization.
     */
    @JvmField val b: AtomicReference<InitializationState> = AtomicReference(InitializationState.UNINITIALIZED)
    /**
     * Returned by getSdkVersion() and passed as the version argument to the instantiation service and
     * trackers in InitializationTask.
     */
    @JvmField var l: String = "UNINITIALIZED"

    /**
     * Branches key on the enum ordinal, so reordering the InitializationState constants changes
     * which states queue, which notify at once, and which drop the listener without a callback.
     */
    override fun addInitializationListener(listener: IInitializationListener) {
        val state = b.get()
        // Listeners added before initialization has finished are notified once it completes or fails.
        when (state.ordinal) {
            0, 1 -> a.add(listener)
            // Called directly on the caller's thread, not posted; for example, a listener added
            // after success hears onInitializationComplete before this method returns.
            2 -> listener.onInitializationComplete()
        }
    }

    override fun getSdkVersion(): String {
        return l
    }

    override fun getInstallationId(): String? {
        return n
    }

    companion object {
        @JvmStatic
        fun createAdapterHolder(
            adapterContext: AppContextHolder,
            ac: Sdk.InitializationResponse.AdapterClass
        ): AdapterHolder? {
            // Returns null instead of throwing when the network name or its adapter lookup is
            // rejected, so one unrecognised entry doesn't abort the adapter loop in
            // InitializationTask.
            return try {
                // The mapping is by enum constant name, so a response name with no same-spelled
                // AdNetwork throws IllegalArgumentException here.
                val adNetwork = AdNetworkUtils.toAdNetwork(ac.adnetworkName)
                // The holder pairs the network with its initialization adapter and the shared app
                // context holder.
                AdapterHolder(adapterContext, MediationAdaptersManager.getInitializationAdapterForAdNetwork(adNetwork), adNetwork)
            } catch (e: IllegalArgumentException) {
                Logger.fine("AdapterFactory.getAdapter(" + ac.adnetworkName.name + ") failed with exception " + e.message)
                null
            }
        }
    }
}
