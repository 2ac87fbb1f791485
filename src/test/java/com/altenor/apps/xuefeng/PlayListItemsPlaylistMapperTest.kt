/*
 * Robolectric tests exercise PlayListItems.getDataByListIdExtractor on a playlist served by
 * StandInServer. start builds 55 videos and a playlist, and sets the country to "DE" with region
 * detection on. It also fills the static fields PlayListItems reads before the call, then waits
 * for the listener. The tests vary the YouTube quota and Global.reachedQuota to show how many
 * videos come back and which ones the region drops.
 */
package com.altenor.apps.xuefeng

import android.app.Activity
import com.altenor.apps.model.FeedBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayListItemsPlaylistMapperTest {
    /**
     * Zero-padded ids: 1 gives "video000001", 55 gives "video000055".
     */
    private val ids = (1..55).map { "video%06d".format(it) }
    private lateinit var server: standin.StandInServer
    private var got: ArrayList<FeedBean>? = null

    private fun start(quota: Int, list: List<String> = ids) {
        val videos = ids.joinToString(",") {
            // Only ids[1] is blocked in "DE" and only ids[2] has two comments; every video has
            // duration 125.
            val extra = mapOf(ids[1] to ""","blocked":["DE"]""", ids[2] to ""","comments":[{},{}]""")[it] ?: ""
            """{"id":"$it","title":"T $it","duration":125$extra}"""
        }
        server = startStandIn("""{"videos":[$videos],"playlists":[{"id":"PLlist000001","title":"L","videos":${list.map { "\"$it\"" }}}],
            "youtube":{"apiKey":"test-key","quota":$quota}}""")
        // Makes the block on ids[1] apply.
        Global.countryCode = "DE"
        Global.instance().extractorFailedCount = 0
        // as SearchFragment prepares a playlist click
        PlayListItems.aty = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlayListItems.regionDetect = true
        PlayListItems.selectedData = ArrayList()
        PlayListItems.getDataByListIdExtractor("https://www.youtube.com/playlist?list=PLlist000001",
            object : PlayListItems.Companion.ListIdItemsListener {
                override fun onGotItems(value: ArrayList<FeedBean>) { got = value }
                // An extractor failure fails the test rather than leaving got null.
                override fun onFailedGotItems() = throw AssertionError("extractor failed")
            })
        // An empty playlist gives no items to wait for, so the test waits for its alert instead.
        waitFor { got != null || list.isEmpty() }
    }

    @Before
    fun reset() { Global.instance().reachedQuota = false }

    @After
    fun stop() = server.stop()

    @Test
    fun takesFiftyVideosAndDropsThoseTheRegionBlocks() {
        start(quota = 10)
        // The first 50 of the 55, minus the blocked ids[1]: 49 ids.
        assertEquals(ids.take(50) - ids[1], got!!.map { it.id })
        // the comment count comes from the YouTube Data API's statistics only
        assertEquals(2.0, got!![1].statisticsNoShow!!.commentCount, 0.0)
        assertFalse(Global.instance().reachedQuota)
    }

    @Test
    fun quotaReachedTakesTheFirstVideoOnly() {
        // With the quota already reached, only the first video is returned, and its duration is
        // expected as 2.0 although the data gives 125.
        Global.instance().reachedQuota = true
        start(quota = 10)
        assertEquals(listOf(ids[0]), got!!.map { it.id })
        assertEquals(2.0, got!![0].statisticsNoShow!!.duration, 0.0)
    }

    @Test
    fun quotaReachedAndAnEmptyPlaylistSaySo() {
        Global.instance().reachedQuota = true
        start(quota = 10, list = listOf())
        awaitAlert("List is empty")
    }

    @Test
    fun apiFailureKeepsThePlainListAndMarksTheQuotaReached() {
        // With quota 0, all first 50 ids come back, the blocked one included, and the quota is
        // marked reached with a toast.
        start(quota = 0)
        assertEquals(ids.take(50), got!!.map { it.id })
        assertTrue(Global.instance().reachedQuota)
        assertEquals("Reached Quota", ShadowToast.getTextOfLatestToast())
    }
}
