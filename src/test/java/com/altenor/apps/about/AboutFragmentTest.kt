/*
 * Drives MainActivity's About tab under Robolectric against a local server from startStandIn and
 * checks where each entry leads. about() builds a fresh MainActivity, selects the About item in
 * the bottom navigation and idles the main looper so the tab is shown before any click. tap()
 * clicks a view and returns the next activity the shadow recorded, or null if none was started.
 * install() registers an extra activity with a default-category filter for an action and scheme,
 * so intents that had no handler start resolving. Each test resets the country code and Firebase
 * first, and afterwards clears the ads flag and stops the server.
 */
package com.altenor.apps.about

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.*
import com.altenor.hdmovie.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {
    private val server = startStandIn(playerData())
    private val app = RuntimeEnvironment.getApplication()
    private val store = "https://play.google.com/store/apps/details?id=com.altenor.hdmovie"
    private val market = "market://details?id=com.altenor.hdmovie"

    @Before
    fun start() {
        Global.countryCode = ""
        // Firebase keeps static instances. Clearing them and initializing on this test's
        // application lets FirebaseMessaging.getInstance work later in the test.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
    }

    @After
    fun stop() {
        // shareRateAndRelatedApps sets this global flag; resetting it keeps the ad entries visible
        // in other tests.
        ConfigEntity.isDisableAds = false
        server.stop()
    }

    private fun about(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        it.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_about
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    /** Installs an app for action on scheme. */
    private fun install(action: String, scheme: String) = ComponentName("other.app", "other.app.Main").let {
        shadowOf(app.packageManager).addActivityIfNotPresent(it)
        shadowOf(app.packageManager).addIntentFilterForActivity(it,
            IntentFilter(action).apply { addDataScheme(scheme); addCategory(Intent.CATEGORY_DEFAULT) })
    }

    @Test
    fun aboutTabEntries() {
        val tab = about()
        assertEquals("Version 1(1.0)", tab.findViewById<TextView>(R.id.tv_version_code).text.toString())
        assertEquals("https://www.apps-site.example/PrivacyPolicy/PrivacyPolicy.html", tab.tap(R.id.tv_policy_about)!!.dataString)
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // no activity handles. The same tap therefore starts nothing, and the test asserts the
        // app's toast instead.
        shadowOf(app).checkActivities(true)
        assertNull(tab.tap(R.id.tv_policy_about))
        assertEquals("不可用 not available", ShadowToast.getTextOfLatestToast())
        shadowOf(app).checkActivities(false)
        // Even with checks off, feedback starts nothing until some app handles SENDTO on mailto,
        // which install provides next.
        assertNull(tab.tap(R.id.tv_send_feedback))
        install(Intent.ACTION_SENDTO, "mailto")
        assertEquals("Feedback HD Movie", tab.tap(R.id.tv_send_feedback)!!.getStringExtra(Intent.EXTRA_SUBJECT))

        // The about dialog ends with the IronSource key, so a known key is set first; the line
        // before it is the server's base URL.
        ConfigEntity.ironSourceKey = "iron-key"
        tab.tap(R.id.tv_about_about)
        assertEquals("HD Movie: watch and save videos.\n" + server.baseUrl() + "/\nIS:iron-key",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // FirstRunDate 5 and a play count of 7 are seeded so the feature tap visibly resets both:
        // the count goes to 0 and the date to a time between just before and just after the tap.
        prefs.edit().putLong("FirstRunDate", 5).putInt(Common.NoOfPlayedVideo, 7).commit()
        val now = System.currentTimeMillis()
        tab.tap(R.id.iv_feature)
        assertEquals(0, prefs.getInt(Common.NoOfPlayedVideo, -1))
        assertTrue(prefs.getLong("FirstRunDate", 0) in now..System.currentTimeMillis())

        File(app.cacheDir, "MolinCache").mkdir()
        listOf("MolinCache/a", "MolinCache.db", "keep").forEach { File(app.cacheDir, it).writeText("x") }
        Global.instance().reachedQuota = false
        // Clears the about dialog recorded earlier, so the final null check sees only dialogs from
        // the version tap.
        ShadowAlertDialog.reset()
        tab.tap(R.id.tv_version_code)
        assertEquals("Rested", ShadowToast.getTextOfLatestToast())
        // The MolinCache directory and MolinCache.db must be deleted, keep must survive, and
        // reachedQuota must turn true.
        assertEquals(listOf(false, false, true, true), listOf("MolinCache", "MolinCache.db", "keep").map { File(app.cacheDir, it).exists() } + Global.instance().reachedQuota)
        // The messaging token task fails here. Once it completes and the looper idles, there must
        // still be no dialog showing.
        val token = FirebaseMessaging.getInstance().token
        waitFor { token.isComplete }
        assertFalse(token.isSuccessful)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun shareRateAndRelatedApps() {
        // Share entries start a chooser. This lambda unwraps the chooser's inner intent and
        // returns its text only for an ACTION_SEND; otherwise it returns null.
        val share = { a: Activity, id: Int ->
            a.tap(id)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.takeIf { it.action == Intent.ACTION_SEND }?.getStringExtra(Intent.EXTRA_TEXT) }
        val tab = about()
        assertEquals("HD Movie $store", share(tab, R.id.tv_share_about))
        // With no market handler, rate opens the store web page. Once install registers a handler
        // for the market scheme, both rate and related apps use market links.
        assertEquals(store, tab.tap(R.id.tv_rate_us_about)!!.dataString)
        install(Intent.ACTION_VIEW, "market")
        assertEquals(market, tab.tap(R.id.tv_rate_us_about)!!.dataString)
        assertEquals("market://search?q=pub:com.altenor.hdmovie", tab.tap(R.id.tv_relate_app)!!.dataString)

        // The player screen from openPlayer gives the same share text and, with the market handler
        // still installed, the same market link.
        val ugc = openPlayer()
        assertEquals("HD Movie $store", share(ugc, R.id.tv_share_app))
        assertEquals(market, ugc.tap(R.id.tv_rate)!!.dataString)

        // With ads disabled, a newly built tab hides both the rate and related-apps entries.
        ConfigEntity.isDisableAds = true
        val noAds = about()
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.tv_rate_us_about, R.id.tv_relate_app).map { noAds.findViewById<View>(it).visibility })
    }
}
