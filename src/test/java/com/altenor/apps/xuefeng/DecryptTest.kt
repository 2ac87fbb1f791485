package com.altenor.apps.xuefeng

import android.app.Activity
import com.altenor.apps.apis.NetUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecryptTest {
    @Test
    fun decodesTheItemsTheServerSendsEncoded() {
        val server = startStandIn("""{"videos":[{"id":"plainVideo1","title":"Plain"},{"id":"secretVid01","title":"Café ☕ night"}],
            "playlists":[{"id":"PLsecretList1","title":"Mix · 2","videos":["plainVideo1"]}],
            "rows":{"home/nature":{"items":[{"video":"secretVid01","encoded":true},"plainVideo1",{"playlist":"PLsecretList1"}]}}}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val items = NetUtils.getApiNormal(activity, "home/nature", activity).await().items
        server.stop()
        assertNotEquals("secretVid01", items[0].id)
        // as MainListAdapter and VideoListActivity decode the row's items
        for (bean in items) {
            if (bean.id.length != 11 && !bean.id.contains("&t=")) {
                bean.id = decryptID(bean.id)
                bean.title = decrypt(bean.title)
            }
        }
        assertEquals(listOf("secretVid01" to "Café ☕ night", "plainVideo1" to "Plain", "" to "Mix · 2"), items.map { it.id to it.title })
        assertEquals("PLsecretList1", items[2].playlistId)
        assertEquals("https://www.youtube.com/watch?v=secretVid01", items[0].url)
    }
}
