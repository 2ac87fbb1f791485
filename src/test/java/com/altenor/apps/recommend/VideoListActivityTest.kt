/*
 * Covers VideoListActivity as the related list, as a history with encoded entries, and as the
 * saved list with its sync. loginFromSavedList is shared with RegisterActivityTest: it saves the
 * player's video, opens the saved list and taps sync, which opens login because no e-mail is
 * stored. A pick finishes the screen with a result that pick and finishedResult read. Sync
 * outcomes show as alerts, which awaitAlert waits for.
 */
package com.altenor.apps.recommend

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceManager
import com.altenor.apps.AppExtend
import com.altenor.apps.member.LoginActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.*
import com.altenor.hdmovie.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Saves the player's video, opens the saved list and taps sync (no e-mail stored): the list and the login it opens. */
fun loginFromSavedList(): Pair<VideoListActivity, LoginActivity> {
    val ugc = openPlayer()
    // Saving waits for the player's current video, and opening the saved list waits for hasSave.
    waitFor { ugc.curBean != null }
    ugc.findViewById<View>(R.id.tv_fav).performClick()
    waitFor { ugc.hasSave }
    ugc.findViewById<View>(R.id.tv_saved).performClick()
    val saved = Robolectric.buildActivity(VideoListActivity::class.java, nextStarted(ugc)).setup().get()
    // check throws IllegalStateException if the sync icon is hidden, before any click happens.
    saved.findViewById<View>(R.id.iv_title_right).apply { check(isShown) }.performClick()
    return saved to Robolectric.buildActivity(LoginActivity::class.java, shadowOf(saved).nextStartedActivity).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class VideoListActivityTest {
    /**
     * Two users: the first has no password or favourites, and the second has one favourite,
     * standinVid4.
     */
    private val server = startStandIn(playerData().apply { add("users", JsonParser.parseString("""[{"email":"bo@example.com"},
        {"email":"ann@example.com","password":"5eb65d433a752f20d1da4eb86c784c8a","favourites":[{"id":"standinVid4","title":"Easy Pasta Dinner"}]}]""")) })

    @After
    fun stop() = server.stop()

    /**
     * Opens the list screen with the given id and title pairs as relatedList, and title as
     * PageTitle.
     */
    private fun list(title: String, vararg items: Pair<String, String>) = Robolectric.buildActivity(VideoListActivity::class.java, Intent()
        .putExtra("relatedList", items.mapTo(ArrayList()) { FeedBean().apply { id = it.first; this.title = it.second } })
        .putExtra("PageTitle", title)).setup().get()

    @Test
    fun relatedListPickPlaysInThePlayer() {
        val ugc = openPlayer()
        ugc.findViewById<View>(R.id.tv_related).performClick()
        val started = shadowOf(ugc).nextStartedActivityForResult
        // The related button starts VideoListActivity for a result.
        assertEquals(VideoListActivity::class.java.name, ugc.packageManager.resolveActivity(started.intent, 0)!!.activityInfo.name)
        val page = Robolectric.buildActivity(VideoListActivity::class.java, Intent(started.intent)).setup().get()
        page.findViewById<View>(R.id.items_list).clickText("Ocean Waves at Night")
        val result = page.finishedResult()
        // Picking Ocean Waves at Night returns standinVid3 at position 1 with start second 0.
        assertEquals(listOf("standinVid3", 1, 0), result.pick())
        // The player plays the pick carried in the result.
        ugc.playPick(started.intent, result)
    }

    @Test
    fun encodedEntriesAreDecodedAndTheStartSecondReturned() {
        // URL-safe Base64 of the text, the form that encoded entries arrive in.
        val enc = { s: String -> Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE) }
        // One encoded History entry, and one entry whose id carries &t=90.
        val page = list("History", enc("standinVid2") to enc("Forest Rain"), "standinVid5&t=90" to "Bread")
        page.window.decorView.clickText("Bread")
        val result = page.finishedResult()
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("standinVid5", 1, 90, "standinVid2", true), result.pick() + (result.getSerializableExtra("relatedList")
            as List<FeedBean>)[0].id + ("Forest Rain" in texts(page.window.decorView)))
    }

    @Test
    fun syncAfterLoginReplacesTheSavedList() {
        val (saved, login) = loginFromSavedList()
        login.edt_name.setText("ann@example.com")
        login.findViewById<EditText>(R.id.edt_password).setText("secret")
        login.findViewById<View>(R.id.btn_login).performClick()
        waitFor { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // Delivers the login's result to the saved list, which starts the sync.
        shadowOf(saved).receiveResult(Intent(saved, LoginActivity::class.java), Activity.RESULT_OK, null)
        awaitAlert("Saved list synced")
        waitFor { "Easy Pasta Dinner" in texts(saved.window.decorView) }
        assertEquals(listOf("standinVid4", "standinVid1"),
            Historyservice(saved, Common.localFavorite).history.await().items.map { it.id })
    }

    @Test
    fun syncShowsTheServersErrorAnEmptyResultAndAFailure() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(AppExtend.context)
        fun sync(email: String) {
            // commit writes synchronously, so the new list reads this e-mail.
            prefs.edit().putString("Email", email).commit()
            list("Saved list").findViewById<View>(R.id.iv_title_right).performClick()
        }
        // An e-mail with no matching user asks for login. The first user has no favourites, so the
        // list is empty. After server.stop the request fails.
        sync("nobody@example.com")
        awaitAlert("Please log in first")
        sync("bo@example.com")
        awaitAlert("The saved list is empty")
        server.stop()
        sync("bo@example.com")
        awaitAlert("Sync failed")
    }
}
