/*
 * Checks where ad slots and interstitials appear and how they hold back navigation, for the iron
 * and unity ad sources and with ads turned off. Each test builds MainActivity or VideoListActivity
 * against a server started from data.json with fifteen extra home categories added. reset puts the
 * ad settings, the mediation instance and the ironSource interstitial state back to a known start
 * before each test, and subscribes impressions to the impression publisher. stop removes that
 * subscriber and restores the ad source. The static settings must be chosen before an activity is
 * built, because each start reads them.
 */
package com.altenor.apps.home

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.recommend.VideoListActivity
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.startStandIn
import com.altenor.apps.xuefeng.tap
import com.altenor.apps.xuefeng.texts
import com.altenor.apps.xuefeng.waitFor
import com.altenor.hdmovie.R
import com.google.gson.JsonParser
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.smaato.sdk.banner.widget.BannerView
import com.unity3d.mediation.ImpressionEventPublisher
import com.unity3d.mediation.MediationSdkCore
import com.unity3d.mediation.registerAdvertisingIdService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2000dp-h4000dp")
class AdsTest {
    /**
     * The home category array gains titles T0 to T14 with paths x0 to x14, so the home list can
     * hold the 20 or more items that home() waits for.
     */
    private val data = JsonParser.parseString(File("stubs/standin/data.json").readText()).asJsonObject.apply {
        val home = getAsJsonObject("categories").getAsJsonArray("home")
        repeat(15) { home.add(JsonParser.parseString("""{"title": "T$it", "path": "x$it", "type": "normal"}""")) }
    }
    /**
     * Started from the edited JSON for each test instance; stop() shuts it down after each test.
     */
    private val server = startStandIn(data.toString())
    /**
     * Ad unit ids reported by the impression publisher, in order. stop clears the subscribers so
     * that no subscriber from an earlier test keeps adding to a later test's list.
     */
    private val impressions = mutableListOf<String>()

    @Before
    fun reset() {
        ConfigEntity.isDisableAds = false
        ConfigEntity.adSource = "iron"
        Global.countryCode = "" // each start runs Config.appInit, which takes the ad source from the setting
        Global.instance().extractorFailedCount = 0
        // Cleared so that no mediation instance from an earlier test carries over into the next
        // activity start.
        MediationSdkCore.instance = null
        registerAdvertisingIdService("38400000-8cf0-11bd-b23e-10b96e40000d")
        // The listener is cleared before the show call, so that call reaches no listener left from
        // an earlier test.
        IronSource.setInterstitialListener(null)
        IronSource.showInterstitial() // no ironSource ad ready
        ImpressionEventPublisher.subscribers.add { unit, _ -> impressions += unit }
    }

    @After
    fun stop() {
        server.stop()
        ImpressionEventPublisher.subscribers.clear()
        // Puts the statics back to the values reset starts from, since a test can switch adSource
        // to unity partway through; the Global copy of the source is reset as well.
        ConfigEntity.isDisableAds = false
        ConfigEntity.adSource = "iron"
        Global.instance().adSource = "iron"
    }

    /**
     * Builds and resumes a new MainActivity, then waits until its home list has at least 20 items
     * and shows the "More cooking" card that open() taps.
     */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main ->
        waitFor { list(main).adapter!!.itemCount >= 20 && "More cooking" in texts(list(main)) }
    }

    private fun list(main: MainActivity) = main.findViewById<RecyclerView>(R.id.fl_movie_home_container)

    private fun open(main: MainActivity) = tap(list(main), "More cooking")

    /**
     * The id of the navigation destination shown now, compared against nav_home and
     * nav_child_video.
     */
    private fun at(main: MainActivity) = main.navController.currentDestination!!.id

    /**
     * Pops back to home and waits until the card is shown again, so the next open() can find it.
     */
    private fun back(main: MainActivity) {
        main.navController.popBackStack()
        waitFor { "More cooking" in texts(list(main)) }
    }

    @Test
    fun homeSlotsHoldTheBannersAndAChildCardNavigatesAfterEachInterstitial() {
        val main = home()
        // The home list item at adapter position p, as its LinearLayout slot; the !! fails if no
        // holder is bound at that position.
        val slot = { p: Int -> list(main).findViewHolderForAdapterPosition(p)!!.itemView as LinearLayout }
        // Positions 5 and 18 are the ad slots: the first holds the ironSource banner and the
        // second a BannerView.
        assertTrue(slot(5).isShown && slot(5).getChildAt(0) is IronSourceBannerLayout)
        assertTrue(slot(18).isShown && slot(18).getChildAt(0) is BannerView)

        open(main) // no ad ready yet: closed at once, and the helper loads one
        assertEquals(R.id.nav_child_video, at(main))
        // The first open loaded an interstitial, so the second open has one to show.
        assertTrue(IronSource.isInterstitialReady())
        back(main)
        open(main) // the ad shows, and navigation waits for its close
        assertEquals(R.id.nav_home, at(main))
        waitFor { at(main) == R.id.nav_child_video }

        // Switching to unity needs a new MainActivity, and countryCode is emptied again so that
        // its start reads the new ad source.
        ConfigEntity.adSource = "unity"
        Global.countryCode = ""
        val again = home()
        open(again)
        assertEquals(R.id.nav_home, at(again))
        waitFor { at(again) == R.id.nav_child_video }
        // Only the unity interstitial's unit is recorded; the ironSource ad shown earlier added
        // nothing to impressions.
        assertEquals(listOf(ConfigEntity.unityInterstitialId), impressions)
    }

    /**
     * Opens the video list with a single related item, standinVid1 titled A, which a pick returns
     * as VideoId.
     */
    private fun videoList() = Robolectric.buildActivity(VideoListActivity::class.java, Intent()
        .putExtra("relatedList", arrayListOf(FeedBean().apply { id = "standinVid1"; title = "A" }))).setup().get()

    @Test
    fun videoListBannerLoadsAndAPickReturnsAfterEitherInterstitial() {
        // The same flow runs once for each source. A MainActivity is built first so that its start
        // takes in the source before the list screen opens.
        for (source in listOf("iron", "unity")) {
            ConfigEntity.adSource = source
            Global.countryCode = ""
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val screen = videoList()
            val ads = screen.findViewById<LinearLayout>(R.id.llAds)
            // Both sources show the ironSource banner in llAds.
            assertTrue(ads.isShown && ads.getChildAt(0) is IronSourceBannerLayout)
            val items = screen.findViewById<RecyclerView>(R.id.items_list)
            waitFor { items.childCount > 0 }
            items.getChildAt(0).performClick()
            // A pick finishes the screen only after the interstitial step is over, and the result
            // carries the picked id.
            waitFor { screen.isFinishing }
            assertEquals("standinVid1", shadowOf(screen).resultIntent.getStringExtra("VideoId"))
        }
        // One impression over both rounds. ironSource shows publish nothing here, as the first
        // test also shows, so the single entry comes from the unity round.
        assertEquals(1, impressions.size)
    }

    @Test
    fun withAdsDisabledNoSlotIsAddedContainersHideAndNavigationGoesOn() {
        ConfigEntity.isDisableAds = true
        ConfigEntity.adSource = "unity"
        val main = home()
        // With ads off, the adapter's data holds no String entries, which is the form ad slots
        // take ("MERC" in MovieFragmentTest's rows).
        assertTrue((list(main).adapter as MainListAdapter).data.none { it is String })
        open(main)
        assertEquals(R.id.nav_child_video, at(main))
        // The video list's ad container is GONE.
        assertEquals(View.GONE, videoList().findViewById<View>(R.id.llAds).visibility)
        // No impression at all, even though adSource is unity.
        assertEquals(listOf<String>(), impressions)
    }
}
