/*
 * Checks that HeaderBiddingTokenProvider returns tokens only from adapters that are INITIALIZED
 * and answer within its timeout. For every other adapter it should post a token_failed diagnostic
 * that names the network and the reason. Holders are registered with their state set directly, so
 * no adapter initialization runs. One real Unity adapter answers; the other adapters are the
 * proxy, which never does.
 */
package com.unity3d.mediation

import com.altenor.apps.xuefeng.waitFor
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider
import com.unity3d.mediation.instantiationservice.AdapterInstantiator
import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.InitializationState.*
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.AdNetwork.*
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter
import com.unity3d.mediation.tracking.OkHttpTransport
import com.unity3d.mediation.tracking.TrackingHub
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HeaderBiddingTokenProviderTest {
    @Test
    fun collectsTokensOfInitializedAdaptersWithinTheTimeout() {
        val backend = MediationTestBackend("{}")
        val app = RuntimeEnvironment.getApplication()
        // A network adapter that never answers.
        val silent = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMediationInitializationAdapter::class.java)) { _, _, _ -> "0" }
            as IMediationInitializationAdapter
        val provider = HeaderBiddingTokenProvider(TrackingHub(OkHttpTransport(), AdapterInstantiator(), DeviceInfoProvider(app)))
        fun add(network: AdNetwork, adapter: IMediationInitializationAdapter, state: InitializationState) =
            provider.addAdapter(network.name, AdapterHolder(AppContextHolder(app), adapter, network).also { it.state.set(state) })
        add(UNITY, com.unity3d.mediation.unityadapter.InitializationAdapter(), INITIALIZED)
        // ADMOB is INITIALIZED but silent. Every call on the proxy returns "0" and uses none of
        // its arguments, so its token can only time out.
        add(ADMOB, silent, INITIALIZED)
        add(VUNGLE, silent, UNINITIALIZED)
        add(MOPUB, silent, INITIALIZING)
        // The test expects timeout to read 150 at the end, so the second call, with 50, must not
        // replace it.
        provider.setTimeout(150)
        provider.setTimeout(50)

        val started = System.currentTimeMillis()
        val tokens = provider.getHeaderBiddingTokens("1.0.0", "unit")
        // ADMOB never answers, so the call is expected to end on the timeout, well under one
        // second.
        assertTrue(System.currentTimeMillis() - started < 1000)
        assertEquals(listOf(Enums.AdNetworkName.UNITY), tokens.map { it.adNetwork })
        // Keeps the values at index 2 and 3 of each token_failed event, for example "ADMOB
        // AD_NETWORK_TIMED_OUT".
        val failures = { backend.received("/v2/diagnostics", "token_failed").map { it["values"].asJsonArray.take(4).drop(2).joinToString(" ") { v -> v.asString } } }
        waitFor { failures().size == 3 }
        assertEquals(setOf("ADMOB AD_NETWORK_TIMED_OUT", "VUNGLE AD_NETWORK_FAILED_TO_INITIALIZE", "MOPUB AD_NETWORK_INITIALIZING"), failures().toSet())
        assertEquals(150L, provider.timeout)
        backend.server.stop(0)
    }
}
