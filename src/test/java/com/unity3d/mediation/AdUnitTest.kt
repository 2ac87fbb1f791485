/*
 * Exercises InterstitialAd and RewardedAd against MediationTestBackend serving TEST_DATA under
 * Robolectric, from waterfall loading to showing, impressions, rewards and server-side redeem
 * posts. Before each test the advertising id binder is registered and the SDK is started afresh,
 * and afterwards the server stops. The load helper blocks until a Load records either success or
 * an error. The shared show listener appends each show callback to shows in order, so each test
 * compares the whole callback sequence.
 */
package com.unity3d.mediation

import android.app.Activity
import android.os.Looper
import com.altenor.apps.xuefeng.waitFor
import com.unity3d.mediation.ad.AdEventDispatcher
import com.unity3d.mediation.errors.LoadError
import com.unity3d.mediation.errors.ShowError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdUnitTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own backend. Its init
     * starts the server and points MediationInitializer.serverUrl at it before start() initializes
     * the SDK.
     */
    private val backend = MediationTestBackend(TEST_DATA)
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val shows = mutableListOf<String>()

    /**
     * Holds one load outcome. error joins the LoadError name and the message with a space, as in
     * "NO_FILL No line item filled!"; a null message reads "null".
     */
    private class Load : AdEventDispatcher {
        var loaded = false
        var error: String? = null

        override fun onAdLoaded() { loaded = true }

        override fun onLoadFailed(error: LoadError, message: String?) { this.error = "$error $message" }
    }

    /**
     * Interstitial and rewarded callbacks record the same words, so one expected list fits either
     * ad type. Only a rewarded show failure is recorded.
     */
    private val show = object : IInterstitialAdShowListener, IRewardedAdShowListener {
        override fun onInterstitialShowed(ad: InterstitialAd) { shows += "showed" }
        override fun onInterstitialClicked(ad: InterstitialAd) {}
        override fun onInterstitialFailedShow(ad: InterstitialAd, error: ShowError, message: String?) {}
        override fun onInterstitialClosed(ad: InterstitialAd) { shows += "closed" }
        override fun onRewardedShowed(ad: RewardedAd) { shows += "showed" }
        override fun onRewardedClicked(ad: RewardedAd) {}
        override fun onRewardedClosed(ad: RewardedAd) { shows += "closed" }
        override fun onRewardedFailedShow(ad: RewardedAd, error: ShowError?, message: String?) { shows += "failed $error" }
        override fun onUserRewarded(ad: RewardedAd, reward: IReward) { shows += "rewarded ${reward.amount} ${reward.type}" }
    }

    @Before
    fun start() {
        registerAdvertisingIdService("38400000-8cf0-11bd-b23e-10b96e40000d")
        backend.initialize()
    }

    @After
    fun stop() = backend.server.stop(0)

    /**
     * Any controller that is not an InterstitialAd is cast to RewardedAd. The helper waits until
     * either load callback has fired and returns the Load for the caller to check.
     */
    private fun load(ad: BaseAdController<*, *, *>) = Load().also { load ->
        if (ad is InterstitialAd) ad.load(load) else (ad as RewardedAd).load(load)
        waitFor { load.loaded || load.error != null }
    }

    @Test
    fun loadsAnInterstitialThroughTheWaterfallAndShowsIt() {
        val ad = InterstitialAd(activity, "inter")
        assertTrue(load(ad).loaded)
        assertEquals(AdState.LOADED, ad.adState)
        // The expected values come from the "inter" line item in TEST_DATA: revenueMicros
        // 2,500,000 reads as 2.5, the placement param gives video, and the mediation settings give
        // FR.
        assertEquals("li-unity 2.5 EUR video INTERSTITIAL FR",
            with(ad.impressionDataBuilder) { "$lineItemId $revenue $currency $adSourceInstance $adUnitFormat $isoCountryCode" })
        // li-vungle comes first in the waterfall, and the test expects its failure to be tracked
        // even though li-unity filled.
        waitFor { backend.received("/v2/tracking", "line_item_failed").any { "li-vungle" in it.toString() } }
        val second = Load()
        // A load on an ad that is already loaded is expected to call neither callback.
        ad.load(second)
        assertFalse(second.loaded || second.error != null)

        val impressions = mutableListOf<ImpressionData?>()
        // The subscriber list is shared across tests, so the test clears it when done.
        ImpressionEventPublisher.subscribers.add { _, data -> impressions += data }
        ad.show(show)
        waitFor { "closed" in shows }
        assertEquals(listOf("showed", "closed"), shows)
        assertEquals("li-unity", impressions.single()!!.values.lineItemId)
        assertEquals(AdState.UNLOADED, ad.adState)
        ImpressionEventPublisher.subscribers.clear()
    }

    @Test
    fun showsARewardedAdWithItsRewardAndRedeemCallback() {
        val ad = RewardedAd(activity, "rewarded")
        assertTrue(load(ad).loaded)
        assertEquals("li-bid", ad.impressionDataBuilder.lineItemId)

        ad.show(show, RewardedAdShowOptions(RewardedAdShowOptions.S2SRedeemData("user-1", "level=3")))
        // The close callback and the redeem post arrive separately, so the wait covers both.
        waitFor { "closed" in shows && backend.received("/s2s/api/v1/events").isNotEmpty() }
        assertEquals(listOf("showed", "rewarded 5 coins", "closed"), shows)
        val redeem = backend.received("/s2s/api/v1/events").single()
        // Reads seven fields of the single redeem event in the listed order and joins them with
        // spaces, so one string checks them all.
        assertEquals("S2S_ACTION_REDEEM_CALLBACKS user-1 level=3 rewarded UNITY li-bid wf-rewarded",
            "action userId customizedData adUnitId adNetwork lineItemId waterfallId".split(" ").joinToString(" ") { redeem[it].asString })
    }

    @Test
    fun noFillAndAWrongFormatLeaveTheAdUnloaded() {
        val empty = InterstitialAd(activity, "empty")
        assertEquals("NO_FILL No line item filled!", load(empty).error)
        assertEquals(AdState.UNLOADED, empty.adState)

        val wrong = InterstitialAd(activity, "rewarded")
        // Ad unit "rewarded" has format REWARDED, so loading it as an interstitial is expected to
        // fail with a NETWORK_ERROR that names the format.
        assertTrue(load(wrong).error!!.matches(Regex("NETWORK_ERROR .*incorrect format.")))
        assertEquals(AdState.UNLOADED, wrong.adState)
    }

    @Test
    fun showIsRefusedBeforeLoadAndReportsAMissingAd() {
        val notLoaded = InterstitialAd(activity, "inter")
        notLoaded.show(show)
        // Runs the pending main-looper tasks, so any callback that show had posted would already
        // be in shows.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), shows)
        assertEquals(AdState.UNLOADED, notLoaded.adState)

        val ad = RewardedAd(activity, "rewarded")
        load(ad)
        // Clears the held ad after a load. show then reports AD_NOT_LOADED before it returns, and
        // the state falls back to UNLOADED.
        ad.loadedAd.set(null)
        ad.show(show)
        assertEquals(listOf("failed AD_NOT_LOADED"), shows)
        assertEquals(AdState.UNLOADED, ad.adState)
    }
}
