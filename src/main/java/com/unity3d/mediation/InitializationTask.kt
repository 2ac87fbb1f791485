/*
 * Runs one initialization pass on the calling thread. It sends the version, id and data-privacy
 * entries to `initialize` and applies the returned settings. It stores the PII-scrub flag, then
 * starts every adapter listed in the response. An IOException sets the state back to UNINITIALIZED
 * and sends NETWORK_ERROR to every queued listener. Otherwise it waits any configured delay, sets
 * INITIALIZED and sends completion. The constructor's listener always gets its callback through a
 * post to the main handler.
 */
package com.unity3d.mediation

import android.content.Context
import com.unity3d.mediation.errors.SdkInitializationError
import com.unity3d.mediation.logger.Logger
import java.io.IOException
import java.util.HashMap

class InitializationTask(
    private val mediationInitializer: BaseMediationInitializer,
    private val listener: IInitializationListener?
) : Runnable {

    override fun run() {
        val sVersion = mediationInitializer.l
        val instId = mediationInitializer.n
        // Stays 0 unless the response carries an SDK configuration, so a missing configuration
        // skips the sleep below.
        var initializationWaitTime = 0L
        try {
            val dataPrivacyEntries = DataPrivacy.a(mediationInitializer.k)
            val response = mediationInitializer.e.initialize(sVersion, instId, dataPrivacyEntries)
            val hostNames = response.hostNames
            val sdkConfiguration = response.sdkConfiguration
            // Apply the server-provided host name and retry count to the SDK's network configuration.
            val service = mediationInitializer.c
            service.s2sClient.s2sHostname = hostNames.getS2SHostname()
            if (sdkConfiguration != null) {
                service.retryManager.maxRetries = sdkConfiguration.httpMaxNumRetries.toInt()
            }
            // The delay, token timeout and diagnostics flag change only when the configuration is
            // present, so the earlier values stay in place otherwise.
            if (response.hasSdkConfiguration()) {
                val sdkConfiguration1 = response.sdkConfiguration
                initializationWaitTime = sdkConfiguration1.initializationDelayInMilliseconds
                mediationInitializer.d.setTimeout(
                    sdkConfiguration1.headerBiddingTokenFetchTimeoutInMilliseconds
                )
                mediationInitializer.f.setEnabled(sdkConfiguration1.diagnosticsEnabled)
            }
            val scrubPii = response.scrubPii
            // `apply()` commits the edit in the background, so `run` does not wait on the disk
            // write.
            mediationInitializer.k.getSharedPreferences("unity_mediation_data+privacy", Context.MODE_PRIVATE).edit().putBoolean("scrub_pii", scrubPii).apply()
            for (value in response.adapterClassList) {
                // Each adapter gets a fresh HashMap filled from its own init parameters.
                val doubleMap: HashMap<String, String> = HashMap()
                doubleMap.putAll(value.initParametersMap)
                val adapterHolder = BaseMediationInitializer.createAdapterHolder(mediationInitializer.h, value)
                mediationInitializer.m!!.initializeAdapter(value, adapterHolder, doubleMap)
            }
        } catch (e: IOException) {
            mediationInitializer.b.set(InitializationState.UNINITIALIZED)
            val message = e.message
            mediationInitializer.f.logInitializationFailure(sVersion, message)
            mediationInitializer.g.reportInitializationFailed(sVersion, instId)
            val error = SdkInitializationError.NETWORK_ERROR
            val iterator: Iterator<IInitializationListener> = mediationInitializer.a.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                next.onInitializationFailed(error, message)
            }
            // The list is cleared after notifying, so a queued listener is not called a second
            // time.
            mediationInitializer.a.clear()
            Logger.severe("Initialization has failed due to: $message")
            if (listener != null) {
                mediationInitializer.i.mainHandler.post {
                    listener.onInitializationFailed(SdkInitializationError.NETWORK_ERROR, message)
                }
            }
            // Returning here keeps the success steps below from running after a failure.
            return
        }

        // A delay of 500 ms, for example, keeps this thread asleep for 500 ms before the state
        // becomes INITIALIZED.
        if (initializationWaitTime > 0) {
            try {
                Thread.sleep(initializationWaitTime)
            } catch (e: InterruptedException) {
                // Restores the interrupt flag; initialization still finishes with the steps below.
                Thread.currentThread().interrupt()
            }

        }
        // The state is set before the callbacks run, so any listener that reads it sees
        // INITIALIZED.
        mediationInitializer.b.set(InitializationState.INITIALIZED)
        val iterator: Iterator<IInitializationListener> = mediationInitializer.a.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            next.onInitializationComplete()
        }
        mediationInitializer.a.clear()
        mediationInitializer.g.reportInitialized(sVersion, instId)
        Logger.info("The Unity Mediation SDK has been initialized.")
        if (listener != null) {
            mediationInitializer.i.mainHandler.post {
                listener.onInitializationComplete()
            }
        }
    }
}
