/*
 * Checks that events logged through TrackingHub and AdTracker reach the backend's diagnostics and
 * tracking paths via OkHttpTransport. It also checks how post and postAsync treat an empty url or
 * one that cannot be parsed.
 */
package com.unity3d.mediation.tracking

import com.unity3d.mediation.MediationTestBackend
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider
import com.unity3d.mediation.instantiationservice.AdapterInstantiator
import com.unity3d.mediation.retrymanager.RetryManager2
import com.altenor.apps.xuefeng.waitFor
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OkHttpTransportTest {
    @Test
    fun postsTrackingEventsAndRefusesMissingOrInvalidUrls() {
        val backend = MediationTestBackend("{}")
        val transport = OkHttpTransport()
        val hub = TrackingHub(transport, AdapterInstantiator(), DeviceInfoProvider(RuntimeEnvironment.getApplication()))
        hub.logSimpleEvent("hello")
        AdTracker(hub.session, transport, hub, hub.deviceInfo, RetryManager2()).reportPair("key", "value")
        // Delivery is asynchronous, so each wait lasts until the event's values appear in what the
        // backend received.
        waitFor { backend.received("/v2/diagnostics", "simple_event").toString().contains("[\"hello\"]") }
        waitFor { backend.received("/v2/tracking", "pair").toString().contains("[\"key\",\"value\"]") }

        // An empty url is expected to give null rather than throw.
        assertNull(transport.post(ByteArray(1), ""))
        assertThrows(IllegalArgumentException::class.java) { transport.post(ByteArray(1), "no url") }
        val failures = mutableListOf<Exception>()
        val callback = object : EventSender.ResponseCallback {
            override fun onFailure(exception: Exception) { failures += exception }
            override fun onSuccess(response: Response) {}
        }
        transport.postAsync(ByteArray(1), "", callback)
        transport.postAsync(ByteArray(1), "no url", callback)
        // The failures are counted right after the calls, with no wait, so both are expected to be
        // reported before postAsync returns.
        assertEquals(2, failures.count { it is IllegalArgumentException })
        backend.server.stop(0)
    }
}
