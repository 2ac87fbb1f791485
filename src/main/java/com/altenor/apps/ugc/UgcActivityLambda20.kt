package com.altenor.apps.ugc

import com.google.android.exoplayer2.drm.DefaultDrmSession
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaCrypto

import io.reactivex.functions.Consumer

/**
 * As a Consumer, target must be a (Any?) -> Unit function. As a release callback, it must be a
 * DefaultDrmSessionManager.
 */
class UgcActivityLambda20 (private val target: Any, private val classId: Int) : Consumer<Any>,
        DefaultDrmSession.ReleaseCallback<ExoMediaCrypto> {

    override fun accept(value: Any) {
        @Suppress("UNCHECKED_CAST")
        val function = target as (Any?) -> Unit
        when (classId) {
            0 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }

    /**
     * Called when a DRM session is released; passes the session to the manager held as target.
     */
    override fun onSessionReleased(session: DefaultDrmSession<ExoMediaCrypto>) {
        DefaultDrmSessionManager.`$r8$lambda$WMIV0_Hfi35_sOyU00bHWnp7EKI`(target as DefaultDrmSessionManager<*>, session)
    }
}
