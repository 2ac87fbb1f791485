/*
 * Starts MainActivity with a push intent carrying a video ID and title, against a local server
 * loaded from stubs/standin/data.json, and checks several things in one flow. These are: four
 * bottom tabs with home selected, app init, pauseTimeAt reset, the push opening the player once
 * and never again after a relaunch or rotation, an interstitial after resume, and the home rows.
 * Finally, with the extractor marked as failed, the push must go to the video's watch URL. The
 * finally block restores Global's fields and stops the server, since both outlive the test.
 */
package com.altenor.apps.framework

import android.content.Intent
import androidx.preference.PreferenceManager
import com.altenor.apps.ugc.UgcActivity
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.startStandIn
import com.altenor.apps.xuefeng.texts
import com.altenor.apps.xuefeng.waitFor
import com.altenor.hdmovie.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.ironsource.mediationsdk.IronSource
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnHomeWithFourTabsSettingsAdsAndThePushedVideo() {
        val data = JsonParser.parseString(File("stubs/standin/data.json").readText()).asJsonObject
        val server = startStandIn(data)
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // A nonzero pauseTimeAt is seeded so the check after startup shows that the launch set it
        // to 0.
        prefs.edit().putLong("pauseTimeAt", 9L).apply()
        Global.countryCode = ""
        ConfigEntity.ironSourceKey = "standin-app-key"
        try {
            val push = Intent(app, MainActivity::class.java).putExtra("VideoId", "standinVid3").putExtra("Title", "Ocean")
            val controller = Robolectric.buildActivity(MainActivity::class.java, push).setup()
            val activity = controller.get()
            val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
            assertEquals(listOf(R.id.nav_home, R.id.nav_recommend, R.id.nav_collect, R.id.nav_about),
                (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })
            assertEquals(R.id.nav_home, nav.selectedItemId)
            assertNotEquals("", Global.countryCode) // Config.appInit ran
            assertEquals(0L, prefs.getLong("pauseTimeAt", -1))
            val player = shadowOf(activity).nextStartedActivity
            assertEquals(UgcActivity::class.java.name, player.component!!.className)
            assertEquals("standinVid3", player.getStringExtra("VideoId"))
            val ugc = Robolectric.buildActivity(UgcActivity::class.java, player).setup().get()
            // The player screen built from the started intent is awaited until it shows the pushed
            // video.
            waitFor { ugc.currentInfo?.id == "standinVid3" }
            // the user backs out and starts the app again from the launcher: the video is not opened again
            assertNull(shadowOf(Robolectric.buildActivity(MainActivity::class.java).setup().get()).nextStartedActivity)
            // once initialized, a resume loads an interstitial
            controller.pause().resume()
            assertTrue(IronSource.isInterstitialReady())
            waitFor { texts(activity.window.decorView).containsAll(listOf("Search", "Recently added", "Nature", "Mountain Sunrise Timelapse")) }
            // waitFor rereads the same JsonObject the server was given, so it sees the quota the
            // server lowers as calls arrive.
            waitFor { data["youtube"].asJsonObject["quota"].asInt < 10000 } // the start's API call was let in
            // turning the screen opens the pushed video no more
            assertNull(shadowOf(controller.recreate().get()).nextStartedActivity)
            // handed to YouTube (no player clears it), the push is not opened again by a new intent without extras
            Global.instance().extractorFailedCount = 1
            val yt = Robolectric.buildActivity(MainActivity::class.java, push).setup()
            assertEquals("https://www.youtube.com/watch?v=standinVid3", shadowOf(yt.get()).nextStartedActivity.dataString)
            assertNull(shadowOf(yt.newIntent(Intent()).get()).nextStartedActivity)
        } finally {
            Global.instance().notifyBean = null
            Global.instance().extractorFailedCount = 0
            server.stop()
        }
    }
}
