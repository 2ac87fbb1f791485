package com.altenor.apps.ugc

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.RequirementsWatcher
import com.google.android.exoplayer2.util.EventDispatcher
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

import io.reactivex.functions.Consumer

import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.JavaAdapter
import org.mozilla.javascript.Script

/**
 * One target serves several callback interfaces. Each method casts target to its own type, so only
 * the method matching target's real type may be called; the others throw ClassCastException.
 */
class UgcActivityLambda19 (private val target: Any) : SynchronizationGuard.CriticalSection<Any?>,
        EventDispatcher.Event<Any?>, RequirementsWatcher.Listener, Deferred.DeferredHandler<Any?>,
        Consumer<Any>, ContextAction<Any?> {

    override fun accept(value: Any) {
        @Suppress("UNCHECKED_CAST")
        val function = target as (Any?) -> Unit
        function.invoke(value)
    }

    override fun execute(): Any? {
        // Runs inside the synchronization guard's critical section and returns the loaded client
        // metrics.
        return (target as ClientHealthMetricsStore).loadClientMetrics()
    }

    override fun handle(provider: Provider<Any?>) {
        CrashlyticsNativeComponentDeferredProxy.`$r8$lambda$12h5AW_t0vMV0RC2bjePziwFlY0`(
            target as CrashlyticsNativeComponentDeferredProxy, provider)
    }

    override fun onRequirementsStateChanged(watcher: RequirementsWatcher, requirementsState: Int) {
        DownloadManager.`$r8$lambda$9_Cit3svlv2xVuUzheKnCxLjKrE`(target as DownloadManager, watcher, requirementsState)
    }

    override fun run(context: Context): Any? {
        // Runs under a Rhino Context; target must be a Script.
        return JavaAdapter.`$r8$lambda$jD16HtgOAwsZhTZ4dDuKKJahxQc`(target as Script, context)
    }

    override fun sendTo(listener: Any?) {
        DefaultDrmSessionManager.`$r8$lambda$hxLewWTeZLQET5krEF0wYDLzoXw`(
            target as DefaultDrmSessionManager.MissingSchemeDataException,
            listener as DefaultDrmSessionEventListener)
    }
}
