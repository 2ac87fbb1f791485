/*
 * Checks that initializing against TEST_DATA applies its mediation settings to MediationSdkCore
 * and initializes the adapters. It also checks that an unreachable server makes initialization
 * fail with NETWORK_ERROR.
 */
package com.unity3d.mediation

import com.altenor.apps.xuefeng.waitFor
import com.unity3d.mediation.errors.SdkInitializationError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediationInitializerTest {
    private val backend = MediationTestBackend(TEST_DATA)

    @After
    fun stop() = backend.server.stop(0)

    @Test
    fun appliesTheRemoteConfigurationAndInitializesTheAdapters() {
        val queued = Listener()
        // The listener is added through the hook while the initializer is still running, and it is
        // expected to be told of completion too.
        assertTrue(backend.initialize { it.addInitializationListener(queued) }.complete)
        val core = MediationSdkCore.instance
        assertTrue(queued.complete)
        // Both values come from TEST_DATA: tokenTimeoutMs 300 and httpMaxNumRetries 4.
        assertEquals(300L, core.headerBiddingProvider.timeout)
        assertEquals(4, core.retryManager.maxRetries)
        assertEquals("${backend.url}/s2s", core.s2sClient.s2sHostname)
        val unity = core.headerBiddingProvider.adapters["UNITY"] as AdapterHolder
        assertEquals(InitializationState.INITIALIZED, unity.state.get())
        waitFor { backend.received("/v2/diagnostics", "adapter_init_failed").toString().contains("VUNGLE") }
    }

    @Test
    fun anUnreachableServerIsANetworkError() {
        // Overrides the url that the backend set. The next test's backend sets it again.
        MediationInitializer.serverUrl = "http://127.0.0.1:1/mediation"
        assertEquals(SdkInitializationError.NETWORK_ERROR, backend.initialize().error)
        assertEquals(InitializationState.UNINITIALIZED, MediationSdkCore.instance.sdkInitializer.b.get())
    }
}
