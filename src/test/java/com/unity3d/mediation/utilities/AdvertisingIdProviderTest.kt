/*
 * Checks that AdvertisingIdProvider reads the id from the binder registered by
 * registerAdvertisingIdService. It also checks that a fetch whose service never connects ends
 * without an id.
 */
package com.unity3d.mediation.utilities

import android.app.Activity
import com.unity3d.mediation.registerAdvertisingIdService
import com.altenor.apps.xuefeng.waitFor
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdvertisingIdProviderTest {
    @Test
    fun readsTheIdFromTheIdentifierService() {
        registerAdvertisingIdService("38400000-8cf0-11bd-b23e-10b96e40000d")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val provider = AdvertisingIdProvider()
        // fetchAdvertisingId runs off the test thread, and the test then waits for the id to
        // appear.
        thread { provider.fetchAdvertisingId(activity) }
        waitFor { provider.getAdvertisingId() != null }
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", provider.getAdvertisingId())
        // the service is bound but never connects (the main looper does not run): the fetch gives up
        val stuck = AdvertisingIdProvider()
        val fetch = thread { stuck.fetchAdvertisingId(activity) }
        // Waits up to 15 s; the fetch is expected to have given up by then.
        fetch.join(15_000)
        assertFalse(fetch.isAlive)
        assertNull(stuck.getAdvertisingId())
    }
}
