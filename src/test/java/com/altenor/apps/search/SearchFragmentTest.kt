/*
 * Exercises search from the home search row, against a server that holds five Lofi videos, a Rain
 * video for the home row and a two-video playlist. open starts the server with a page size,
 * launches MainActivity, waits for Rain and opens the search screen. find types a keyword and
 * sends the search action, and results reads SearchFragment's videoBeans. HeldProxy on
 * extractorUrl delays paging requests, and the last test redirects the extractor and changes the
 * API key to reach the fallback and its error.
 */
package com.altenor.apps.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.ugc.UgcActivity
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.HeldProxy
import com.altenor.apps.xuefeng.awaitAlert
import com.altenor.apps.xuefeng.nextStarted
import com.altenor.apps.xuefeng.startStandIn
import com.altenor.apps.xuefeng.tap
import com.altenor.apps.xuefeng.titles
import com.altenor.apps.xuefeng.waitFor
import com.altenor.hdmovie.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** Search from the home search row; a keyword card's search is in MovieFragmentTest. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
class SearchFragmentTest {
    private lateinit var server: StandInServer
    private lateinit var main: MainActivity
    /**
     * lofivid0001 to lofivid0005, titled Lofi 1 to Lofi 5 by their last digit.
     */
    private val ids = (1..5).map { "lofivid000$it" }
    private val lofi = (1..5).map { "Lofi $it" }

    private fun open(pageSize: Int = 10) {
        // Each entry ends in a comma, so the Rain video closes the array.
        val videos = ids.joinToString("") { """{"id":"$it","title":"Lofi ${it.last()}","views":10,"duration":60},""" }
        // pageSize sets how many results make up a page, and the youtube key and quota serve the
        // API fallback.
        server = startStandIn("""{"videos":[$videos{"id":"rainvid0001","title":"Rain"}],"pageSize":$pageSize,
            "playlists":[{"id":"PLlofi000001","title":"Lofi list","videos":["${ids[3]}","${ids[4]}"]}],
            "categories":{"home":[]},"rows":{"home/":{"items":["rainvid0001"]}},"youtube":{"apiKey":"test-key","quota":99}}""")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { titles(main.window.decorView).contains("Rain") }
        tap(main.window.decorView, "Search")
        // The search screen replaces home, and its input exists once navigation has finished.
        waitFor { main.findViewById<EditText>(R.id.et_title_input) != null }
    }

    private fun find(keyword: String) = main.findViewById<EditText>(R.id.et_title_input).run {
        setText(keyword)
        // Sends the same search action the keyboard would.
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The search screen's video list: titles, and "MERC" for the ad slot. */
    private fun results() = (main.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager
        .primaryNavigationFragment as SearchFragment).videoBeans.map { (it as? FeedBean)?.title ?: it }

    @Before
    fun reset() {
        // US and zeroed counters, as in MovieFragmentTest, so that extractor state does not carry
        // over between tests.
        Global.countryCode = "US"
        Global.instance().apply { extractorFailedCount = 0; reachedQuota = false; ytPayerEnabled = false }
        ConfigEntity.isDisableAds = false
    }

    @After
    fun stop() = server.stop()

    @Test
    fun searchFillsPlaylistsAndVideosAndOpensTheChosenOne() {
        open()
        find("lofi")
        // The ad slot sits right after the first result.
        waitFor { results() == listOf(lofi[0], "MERC") + lofi.drop(1) }
        assertEquals(listOf("Lofi list"), titles(main.findViewById(R.id.rv_playlist)))
        assertEquals("2", main.findViewById<TextView>(R.id.tv_stream_count).text.toString())
        // The keyword is logged under the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "SearchKeyword: keyword=lofi" })
        tap(main.findViewById(R.id.rv_items), "Lofi 3")
        var player = nextStarted(main)
        assertEquals(UgcActivity::class.java.name, player.component!!.className)
        assertEquals(ids[2], player.getStringExtra("VideoId"))
        // Lofi 3 is at results index 3 but position 2, since the MERC slot is not counted, and
        // relatedList holds only the five videos.
        assertEquals(2, player.getIntExtra("position", -1))
        @Suppress("UNCHECKED_CAST")
        assertEquals(ids, (player.getSerializableExtra("relatedList") as List<FeedBean>).map { it.id })
        tap(main.findViewById(R.id.rv_playlist), "Lofi list")
        player = nextStarted(main)
        assertEquals(UgcActivity::class.java.name, player.component!!.className)
        // A playlist tap opens the player at the playlist's first video, Lofi 4.
        assertEquals(ids[3], player.getStringExtra("VideoId"))
    }

    @Test
    fun emptyKeywordPagingAndTheYouTubeHandOff() {
        open(pageSize = 2)
        // A blank keyword shows the enter-keywords toast and searches nothing.
        find(" ")
        assertEquals(main.getString(R.string.text_inputkeywords), ShadowToast.getTextOfLatestToast())
        find("lofi")
        val list = main.findViewById<RecyclerView>(R.id.rv_items)
        // Each check scrolls to the end, so further pages are asked for until all five videos have
        // arrived at two per page.
        waitFor {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            results() == listOf(lofi[0], "MERC") + lofi.drop(1)
        }
        // With ytPayerEnabled, the playlist opens a YouTube watch link for its first video instead
        // of the player.
        Global.instance().ytPayerEnabled = true
        tap(main.findViewById(R.id.rv_playlist), "Lofi list")
        assertEquals("https://www.youtube.com/watch?v=${ids[3]}", nextStarted(main).dataString)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h500dp")
    fun theNextPageIsAskedForOnceWhileItLoads() {
        // Page size 4 gives five entries with the ad slot, enough to reach the list's end on this
        // 500dp screen.
        open(pageSize = 4)
        // Holds only URLs that contain page=, so the first page arrives while the next stays
        // pending.
        val held = HeldProxy(ConfigEntity.extractorUrl) { "page=" in it }.also { ConfigEntity.extractorUrl = it.url }
        find("lofi")
        waitFor { results().size == 5 }
        val list = main.findViewById<RecyclerView>(R.id.rv_items)
        // at the list's end again and again before the next page arrives
        repeat(3) { list.scrollBy(0, 5000); list.scrollBy(0, -1) }
        list.scrollBy(0, 5000)
        held.release()
        waitFor { results().size > 5 }
        // After release, the list holds each video once: the repeated scrolls to the end asked for
        // the next page only one time.
        assertEquals(listOf(lofi[0], "MERC") + lofi.drop(1), results())
        held.stop()
    }

    @Test
    fun extractorFailureFallsBackToTheApiAndItsFailureIsShown() {
        open()
        // Points the extractor at a path on the server that the search fails on, so results come
        // from the API, which adds no ad slot.
        ConfigEntity.extractorUrl = server.baseUrl() + "/none/"
        find("lofi")
        waitFor { results() == lofi }
        // A wrong key makes the API fail, and its error message is shown in an alert.
        ConfigEntity.apiKey = "wrong-key"
        find("lofi")
        awaitAlert("API key not valid.")
    }
}
