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
    private val data = JsonParser.parseString(File("stubs/standin/data.json").readText()).asJsonObject.apply {
        val home = getAsJsonObject("categories").getAsJsonArray("home")
        repeat(15) { home.add(JsonParser.parseString("""{"title": "T$it", "path": "x$it", "type": "normal"}""")) }
    }
    private val server = startStandIn(data.toString())
    private val impressions = mutableListOf<String>()

    @Before
    fun reset() {
        ConfigEntity.isDisableAds = false
        ConfigEntity.adSource = "iron"
        Global.countryCode = "" // each start runs Config.appInit, which takes the ad source from the setting
        Global.instance().extractorFailedCount = 0
        MediationSdkCore.instance = null
        registerAdvertisingIdService("38400000-8cf0-11bd-b23e-10b96e40000d")
        IronSource.setInterstitialListener(null)
        IronSource.showInterstitial() // no ironSource ad ready
        ImpressionEventPublisher.subscribers.add { unit, _ -> impressions += unit }
    }

    @After
    fun stop() {
        server.stop()
        ImpressionEventPublisher.subscribers.clear()
        ConfigEntity.isDisableAds = false
        ConfigEntity.adSource = "iron"
        Global.instance().adSource = "iron"
    }

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { a ->
        waitFor { list(a).adapter!!.itemCount >= 20 && "More cooking" in texts(list(a)) }
    }

    private fun list(a: MainActivity) = a.findViewById<RecyclerView>(R.id.fl_movie_home_container)

    private fun open(a: MainActivity) = tap(list(a), "More cooking")

    private fun at(a: MainActivity) = a.navController.currentDestination!!.id

    private fun back(a: MainActivity) {
        a.navController.popBackStack()
        waitFor { "More cooking" in texts(list(a)) }
    }

    @Test
    fun homeSlotsHoldTheBannersAndAChildCardNavigatesAfterEachInterstitial() {
        val a = home()
        val slot = { p: Int -> list(a).findViewHolderForAdapterPosition(p)!!.itemView as LinearLayout }
        assertTrue(slot(5).isShown && slot(5).getChildAt(0) is IronSourceBannerLayout)
        assertTrue(slot(18).isShown && slot(18).getChildAt(0) is BannerView)

        open(a) // no ad ready yet: closed at once, and the helper loads one
        assertEquals(R.id.nav_child_video, at(a))
        assertTrue(IronSource.isInterstitialReady())
        back(a)
        open(a) // the ad shows, and navigation waits for its close
        assertEquals(R.id.nav_home, at(a))
        waitFor { at(a) == R.id.nav_child_video }

        ConfigEntity.adSource = "unity"
        Global.countryCode = ""
        val b = home()
        open(b)
        assertEquals(R.id.nav_home, at(b))
        waitFor { at(b) == R.id.nav_child_video }
        assertEquals(listOf(ConfigEntity.unityInterstitialId), impressions)
    }

    private fun videoList() = Robolectric.buildActivity(VideoListActivity::class.java, Intent()
        .putExtra("relatedList", arrayListOf(FeedBean().apply { id = "standinVid1"; title = "A" }))).setup().get()

    @Test
    fun videoListBannerLoadsAndAPickReturnsAfterEitherInterstitial() {
        for (source in listOf("iron", "unity")) {
            ConfigEntity.adSource = source
            Global.countryCode = ""
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val v = videoList()
            val ads = v.findViewById<LinearLayout>(R.id.llAds)
            assertTrue(ads.isShown && ads.getChildAt(0) is IronSourceBannerLayout)
            val items = v.findViewById<RecyclerView>(R.id.items_list)
            waitFor { items.childCount > 0 }
            items.getChildAt(0).performClick()
            waitFor { v.isFinishing }
            assertEquals("standinVid1", shadowOf(v).resultIntent.getStringExtra("VideoId"))
        }
        assertEquals(1, impressions.size)
    }

    @Test
    fun withAdsDisabledNoSlotIsAddedContainersHideAndNavigationGoesOn() {
        ConfigEntity.isDisableAds = true
        ConfigEntity.adSource = "unity"
        val a = home()
        assertTrue((list(a).adapter as MainListAdapter).data.none { it is String })
        open(a)
        assertEquals(R.id.nav_child_video, at(a))
        assertEquals(View.GONE, videoList().findViewById<View>(R.id.llAds).visibility)
        assertEquals(listOf<String>(), impressions)
    }
}
