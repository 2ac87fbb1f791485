/*
 * Drives MainActivity's home screen against a server that launch() builds from JSON each time it
 * is called. That JSON holds fifteen home categories, a "home/" row whose items are plain,
 * encoded, blocked and allowed entries, and rows for C1, C3, sub and sub2. launch keeps the
 * histories and guessULikes that reset set, across the server start, and then waits for the
 * "home/" row. Tests read state back through rows, row and list together with the shared texts and
 * titles helpers. HeldProxy takes the place of serverUrl where a response has to arrive late, and
 * every server started is stopped after the test.
 */
package com.altenor.apps.home

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.apis.MovieConfig
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.ugc.UgcActivity
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.HeldProxy
import com.altenor.apps.xuefeng.nextStarted
import com.altenor.apps.xuefeng.startStandIn
import com.altenor.apps.xuefeng.tap
import com.altenor.apps.xuefeng.texts
import com.altenor.apps.xuefeng.titles
import com.altenor.apps.xuefeng.waitFor
import com.altenor.hdmovie.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The home tabs, See All and child lists, card clicks and the update dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1400dp-h3000dp")
class MovieFragmentTest {
    /**
     * Holds every server started in one test, since some tests call launch several times; stop()
     * stops each of them.
     */
    private val servers = ArrayList<StandInServer>()
    /**
     * ids[i - 1] belongs to "Video i", so ids[0] is Video 1 and ids[7] is Video 8.
     */
    private val ids = (1..9).map { "video00000$it" }
    /**
     * Video 2 to Video 9, in the order the server lists C3's items; the first test compares them
     * sorted after the shuffle.
     */
    private val names = (2..9).map { "Video $it" } // row C3's

    /** Launches the app on a server whose "home/" row has pageInfo; its screen. */
    private fun launch(pageInfo: String = "{}"): MainActivity {
        // Nine videos of channel UCc, titled Video 1 to Video 9, each with 1000 views and a
        // duration of 120.
        val videos = (1..9).joinToString(",") { """{"id":"${ids[it - 1]}","title":"Video $it","channel":"UCc","views":1000,"duration":120}""" }
        // Categories C1 to C15, each a normal row of one column; the "home/cN" rows below give
        // them their items.
        val cats = (1..15).joinToString(",") { """{"title":"C$it","path":"c$it","type":"normal","columns":1}""" }
        // C4 to C15 each hold only Video 8. C2 gets no row, so its request ends in the "Not found:
        // home/c2" toast.
        val rows = (4..15).joinToString("") { ""","home/c$it":{"items":["${ids[7]}"]}""" }
        val (histories, guesses) = Global.instance().run { histories to guessULikes } // startStandIn clears them
        // With countryCode US, the "home/" row's plain, encoded, blocked-in-US, allowed-only-in-XX
        // and allowed-in-US entries show as Video 1, 2 and 5. C1 mixes two videos, a playlist, a
        // search keyword and a child path, and sub nests sub2.
        servers += startStandIn("""{"videos":[$videos],"channels":[{"id":"UCc","name":"Chan"}],
            "playlists":[{"id":"PLlist000001","title":"List","channel":"UCc","videos":["${ids[2]}","${ids[3]}"]}],
            "categories":{"home":[$cats],"recommend":[{"title":"R1","path":"c1","type":"normal","columns":1}]},
            "rows":{"home/":{"items":["${ids[0]}",{"video":"${ids[1]}","encoded":true},{"video":"${ids[2]}","blocked":["US"]},
              {"video":"${ids[3]}","allowed":["XX"]},{"video":"${ids[4]}","allowed":["US"]}],"pageInfo":$pageInfo},
            "home/c1":{"items":["${ids[5]}","${ids[6]}",{"playlist":"PLlist000001"},{"search":"Video 8"},{"childPath":"sub","title":"More"}]},
            "home/c3":{"items":${ids.drop(1).map { "\"$it\"" }},"pageInfo":{"randomTake":1}},
            "home/sub":{"items":["${ids[7]}",{"childPath":"sub2","title":"Deeper"}]},"home/sub2":{"items":["${ids[0]}"]}$rows}}""")
        // Puts back the lists that startStandIn cleared, and lets the update dialog show again on
        // this launch.
        Global.instance().apply { this.histories = histories; guessULikes = guesses; updateAlertShowed = false }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { texts(home(activity)).contains("Video 1") } // the "home/" row, after its update check
        return activity
    }

    private fun home(main: MainActivity) = main.findViewById<RecyclerView>(R.id.fl_movie_home_container)

    /** The rows' titles ("MERC" for an ad slot). */
    private fun rows(main: MainActivity) = (home(main).adapter as MainListAdapter).data.map { (it as? MovieConfig)?.title ?: it }

    /** The shown row titled title. */
    private fun row(main: MainActivity, title: String): View =
        (0 until home(main).childCount).map { home(main).getChildAt(it) }.first { texts(it).firstOrNull() == title }

    /** The child list's title and items, null while it isn't shown. */
    private fun list(main: MainActivity) =
        main.findViewById<TextView>(R.id.tv_title_name)?.let { listOf(it.text.toString()) + titles(main.findViewById(R.id.items_list)) }

    /** Taps text in row C1 once the home screen shows that row's items. */
    private fun tapInC1(main: MainActivity, text: String) {
        // "More" is C1's last item and shows only after the row has loaded. home is null while
        // another screen replaces the home screen, which is why the call is null-safe.
        waitFor { home(main)?.isShown == true && titles(home(main)).contains("More") }
        tap(row(main, "C1"), text)
    }

    /**
     * A bean whose id and title match the server's Video i.
     */
    private fun bean(i: Int) = FeedBean().apply { id = ids[i - 1]; title = "Video $i" }

    @Before
    fun reset() {
        // With US, the "home/" row keeps Video 5 and drops Video 3 and Video 4. An empty code
        // would make the start initialize ironSource, as the card test notes.
        Global.countryCode = "US"
        Global.instance().apply {
            // Continue watching shows Video 7 and Guess you like shows Video 3. installedDays 2
            // lets randomTake shuffle C3, while day one keeps the server's order, as the second
            // test shows.
            histories = arrayListOf(bean(7)); guessULikes = arrayListOf(bean(3)); installedDays = 2
            // Zeroed so that counts and flags from other tests do not carry over; the card test
            // checks that extractorFailedCount stays 0.
            extractorFailedCount = 0; reachedQuota = false; ytPayerEnabled = false
        }
        ConfigEntity.isDisableAds = false
        ConfigEntity.tuijianApps = arrayOf("com.altenor.hdmovie")
    }

    @After
    fun stop() = servers.forEach { it.stop() }

    @Test
    fun homeShowsItsRowsWithAdSlotsAndEachRowsFilteredItems() {
        val main = launch()
        // The fixed rows Search, Recently added, Continue watching and Guess you like come before
        // C1 to C15.
        val expected = ArrayList<Any>(listOf("Search", "Recently added", "Continue watching", "Guess you like") + (1..15).map { "C$it" })
        // The ad slots sit at list positions 5 and 18 and push the categories after them down.
        expected.add(5, "MERC")
        expected.add(18, "MERC")
        assertEquals(expected, rows(main))
        // C3 holds its eight titles only after its row has loaded, and the checks below need them.
        waitFor { titles(row(main, "C3")).size == 8 }
        // decoded, and filtered by allowed/blocked for US
        assertEquals(listOf("Video 1", "Video 2", "Video 5"), titles(row(main, "Recently added")))
        assertEquals(listOf("Video 7"), titles(row(main, "Continue watching")))
        assertEquals(listOf("Video 3"), titles(row(main, "Guess you like")))
        // randomTake shuffles after day one
        val c3 = titles(row(main, "C3"))
        assertEquals(names, c3.sorted())
        // The same titles in a different order, since randomTake 1 with installedDays 2 shuffles
        // them.
        assertNotEquals(names, c3)
        // C2 has no feed: its row collapses with the server's message
        waitFor { ShadowToast.getTextOfLatestToast() == "Not found: home/c2" }
        assertEquals(View.GONE, home(main).findViewHolderForAdapterPosition(rows(main).indexOf("C2"))!!.itemView.visibility)
    }

    @Test
    fun otherTabsAndCountriesAdsOffAndACategoryFailure() {
        // CN, no histories, day one and ads off. Search, Continue watching and both ad slots drop
        // out, and C3 keeps the server's order.
        Global.countryCode = "CN"
        Global.instance().histories = null
        Global.instance().installedDays = 1
        ConfigEntity.isDisableAds = true
        val main = launch()
        assertEquals(listOf("Recently added", "Guess you like") + (1..15).map { "C$it" }, rows(main))
        waitFor { titles(row(main, "C3")).size == 8 }
        assertEquals(names, titles(row(main, "C3")))
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // The recommend tab lists Recently added and its single category R1.
        nav.selectedItemId = R.id.nav_recommend
        waitFor { rows(main) == listOf("Recently added", "R1") }
        // The server has no data for the collect tab, so the "Not Found" toast appears.
        nav.selectedItemId = R.id.nav_collect
        waitFor { ShadowToast.getTextOfLatestToast() == "Not Found" }
    }

    @Test
    fun aTabLeftBeforeItsRowsArriveTakesThemNoMore() {
        val main = launch()
        // Holds the requests the predicate accepts for recommend, so the tab can be left before
        // its rows arrive.
        val held = HeldProxy(ConfigEntity.serverUrl) { it == "recommend" }.also { ConfigEntity.serverUrl = it.url }
        val errors = ArrayList<Throwable>()
        // RxJava errors that have nowhere else to go land in errors, so a late result delivered to
        // the tab that was left would show up there.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            val nav = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
            nav.selectedItemId = R.id.nav_recommend
            // Makes sure the recommend request has reached the proxy before the tab is switched.
            waitFor { held.received.get() == 1 }
            nav.selectedItemId = R.id.nav_collect
            waitFor { ShadowToast.getTextOfLatestToast() == "Not Found" }
            // Lets the held response through after the tab is gone; no error may follow.
            held.release()
            assertEquals(listOf<Throwable>(), errors)
        } finally {
            // Resetting in finally gives later tests RxJava's default error handling even when an
            // assertion fails.
            RxJavaPlugins.reset()
            held.stop()
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp")
    fun aRowRecycledBeforeItsItemsArriveKeepsItsOwn() {
        // On this short screen, a scroll of 5000 moves rows off the screen, so their holders get
        // recycled.
        val main = launch()
        // Holds every request, so the item requests for rows bound during the scroll are still
        // pending when the top rows rebind.
        val held = HeldProxy(ConfigEntity.serverUrl).also { ConfigEntity.serverUrl = it.url }
        try {
            // rows further down take the top rows' holders and ask for their items; the top rows take them back at once
            home(main).scrollBy(0, 5000)
            home(main).scrollBy(0, -5000)
            held.release()
            // Once the held responses for other rows arrive, Continue watching still shows its own
            // Video 7.
            assertEquals(listOf("Video 7"), titles(row(main, "Continue watching")))
        } finally {
            held.stop()
        }
    }

    @Test
    fun seeAllAndChildListsStepBackThroughTheirParents() {
        val main = launch()
        // Taps search the whole window from the decor view, because the child list replaces the
        // home list.
        val root = main.window.decorView
        tapInC1(main, "See all")
        // See All has an empty header and lists C1's items: the playlist by its title, the keyword
        // as Video 8, and the child as More.
        val seeAll = listOf("", "Video 6", "Video 7", "List", "Video 8", "More")
        waitFor { list(main) == seeAll }
        // a playlist opens its videos here, a keyword the search screen, a video the player with the videos only
        tap(root, "List")
        // The playlist screen shows its title over its two videos.
        waitFor { list(main) == listOf("List", "Video 3", "Video 4") }
        tap(root, "Back")
        waitFor { list(main) == seeAll }
        tap(root, "Video 8")
        // The keyword card opens search with the keyword already in the input.
        waitFor { main.findViewById<EditText>(R.id.et_title_input)?.text?.toString() == "Video 8" }
        // System back returns to See All.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { list(main) == seeAll }
        tap(root, "Video 7")
        @Suppress("UNCHECKED_CAST")
        assertEquals(ids.subList(5, 7), (nextStarted(main).getSerializableExtra("relatedList") as List<FeedBean>).map { it.id })
        tap(root, "Back")
        // Back from See All returns to home, where More in C1 opens the child path sub.
        tapInC1(main, "More")
        waitFor { list(main) == listOf("More", "Video 8", "Deeper") }
        tap(root, "Deeper")
        waitFor { list(main) == listOf("Deeper", "Video 1") }
        // Each Back pops one level, from Deeper to More and then to home.
        tap(root, "Back")
        waitFor { list(main) == listOf("More", "Video 8", "Deeper") }
        tap(root, "Back")
        waitFor { home(main)?.isShown == true }
    }

    @Test
    fun cardsOpenThePlayerTheRelatedOrPlaylistListOrSearch() {
        Global.countryCode = "" // the start initializes ironSource: the first playlist loads an interstitial, the second shows it
        val main = launch()
        // Video 7 is C1's second card, hence position 1.
        tapInC1(main, "Video 7")
        val player = shadowOf(main).nextStartedActivity
        assertEquals(UgcActivity::class.java.name, player.component!!.className)
        assertEquals(ids[6], player.getStringExtra("VideoId"))
        assertEquals(1, player.getIntExtra("position", -1))
        @Suppress("UNCHECKED_CAST")
        assertEquals(ids.subList(5, 7), (player.getSerializableExtra("relatedList") as List<FeedBean>).take(2).map { it.id })

        // A Guess you like card opens a related list: its header and nine items, the first of
        // which is Video 3.
        tap(row(main, "Guess you like"), "Video 3")
        waitFor { list(main)?.size == 10 }
        assertEquals("Video 3", list(main)!![1])
        main.onBackPressedDispatcher.onBackPressed()
        // Three playlist opens: the first loads an interstitial, the second shows it, and the
        // third runs with ads off. Each one still opens the playlist under an empty header.
        for (adsOff in listOf(false, false, true)) {
            ConfigEntity.isDisableAds = adsOff
            tapInC1(main, "List")
            waitFor { list(main) == listOf("", "Video 3", "Video 4") }
            main.onBackPressedDispatcher.onBackPressed()
        }
        // None of these opens raised extractorFailedCount.
        assertEquals(0, Global.instance().extractorFailedCount)
        tapInC1(main, "Video 8")
        // The keyword card shows the search results for Video 8 in rv_items.
        waitFor { main.findViewById<View>(R.id.rv_items)?.let { titles(it) } == listOf("Video 8") }
        assertEquals("Video 8", main.findViewById<EditText>(R.id.et_title_input).text.toString())
    }

    /**
     * Reads a string resource from the application, to compare against dialog messages.
     */
    private fun str(res: Int) = RuntimeEnvironment.getApplication().getString(res)

    @Test
    fun aNewerVersionAsksToUpdate() {
        // versionCode 2 in pageInfo makes launch's update check show the new-version dialog, which
        // has a cancel button.
        launch("""{"versionCode":2,"newMarketUrl":"https://example.org/app"}""")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(str(R.string.newversionfound), shadowOf(dialog).message)
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun datedVersionHasNoCancelAndMinusThreeSuggestsAMissingRelatedApp() {
        val link = "https://play.google.com/store/apps/details?id=com.altenor.hdmovie"
        // resultsPerPage -3 with recAppIds naming only this app shows no dialog at all.
        launch("""{"versionCode":2,"resultsPerPage":-3,"newMarketUrl":"$link","recAppIds":"com.altenor.hdmovie|com.altenor.hdmovie"}""")
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // -2 marks the version as dated, and that dialog has no cancel button.
        launch("""{"versionCode":2,"resultsPerPage":-2}""")
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(str(R.string.datedversion), shadowOf(dialog).message)
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        // -3 with another app's id offers that app, with a cancel button.
        val activity = launch("""{"versionCode":2,"resultsPerPage":-3,"newMarketUrl":"$link","recAppIds":"org.other.app|org.other.app"}""")
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(str(R.string.newAppAvailabe), shadowOf(dialog).message)
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the posted work, so the start that the click triggers is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        // The id in the store link is replaced by the recommended app's id.
        assertEquals("https://play.google.com/store/apps/details?id=org.other.app", shadowOf(activity).nextStartedActivity.dataString)
    }
}
