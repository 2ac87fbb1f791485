/*
 * Robolectric tests drive the video player screen from a tap on a home card through its controls,
 * list screens, favourites, comments and the local notification, all against a StandInServer that
 * serve starts before each test. serve also clears the Global fields these tests read, and playing
 * names the one video the player may keep playing, which the listener installed by openFromHome
 * checks. Robolectric only records the activities a screen starts, so list screens are built by
 * hand from the recorded intent and their results handed back with receiveResult. Every wait goes
 * through waitFor, which also moves the main looper's clock.
 */
package com.altenor.apps.ugc

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.recommend.VideoListActivity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.awaitAlert
import com.altenor.apps.xuefeng.clickText
import com.altenor.apps.xuefeng.nextStarted
import com.altenor.apps.xuefeng.startStandIn
import com.altenor.apps.xuefeng.texts
import com.altenor.apps.xuefeng.waitFor
import com.altenor.hdmovie.R
import com.bumptech.glide.R.id.glide_custom_view_target_tag
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MergingMediaSource
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class UgcActivityTest {
    /**
     * Set by serve; emptyListsSaySo stops it and calls serve again, so tearDown stops whichever
     * server is current.
     */
    private lateinit var server: StandInServer
    /**
     * A getter, so each use reads the Application of the running test.
     */
    private val ctx get() = getApplication()
    /** The video the user lets play; any other is paused as it loads (its 1 s clip would end and move on). */
    private var playing = ""

    /**
     * startStandIn already drops histories and guesses; the extra resets keep a failure count,
     * language or pending notification from an earlier test from changing what the player does.
     */
    private fun serve(data: String) {
        server = startStandIn(data)
        Global.instance().apply { histories = null; guessULikes = null; extractorFailedCount = 0; lang = ""; notifyBean = null }
    }

    @Before
    fun setUp() = serve(File("stubs/standin/data.json").readText())

    @After
    fun tearDown() = server.stop()

    /** The activity the intent resolves to, started. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> start(intent: Intent): ActivityController<T> = Robolectric.buildActivity(
        Class.forName(ctx.packageManager.resolveActivity(intent, 0)!!.activityInfo.name) as Class<T>, Intent(intent)).setup()

    /**
     * Idling after the click runs the work the click posted to the main looper before the caller's
     * next assertion.
     */
    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * A RecyclerView creates holders only for laid-out positions, so the scroll has to be followed
     * by looper time before position n has a holder to click.
     */
    private fun tapItem(rv: RecyclerView, n: Int) {
        rv.scrollToPosition(n)
        waitFor { rv.findViewHolderForAdapterPosition(n) != null }
        rv.findViewHolderForAdapterPosition(n)!!.itemView.performClick()
    }

    /**
     * Only the latest toast is compared, so a matching toast from earlier in the test would
     * already satisfy it.
     */
    private fun toast(res: Int) = waitFor { ShadowToast.getTextOfLatestToast() == getApplication().getString(res) }

    /** The player that a tap on the home card titled title opens, once the video has loaded. */
    private fun openFromHome(title: String): ActivityController<UgcActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.window.decorView.clickText(title)
        // Only create is called here, so the listener is on the player before start and resume can
        // begin playback.
        val c = Robolectric.buildActivity(UgcActivity::class.java, nextStarted(main)).create()
        // Each timeline or play-when-ready change pauses the player unless the current media path
        // ends in "/<playing>.wav"; with playing empty every video is paused.
        c.get().player!!.addListener(object : Player.Listener {
            override fun onTimelineChanged(timeline: Timeline, reason: Int) = pause()
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = pause()
            fun pause() = c.get().player!!.run { if (currentMediaItem?.playbackProperties?.uri?.path?.endsWith("/$playing.wav") != true) pause() }
        })
        // curBean is set once the video has loaded, which is what callers need before they assert.
        return c.start().postCreate(null).resume().visible().also { waitFor { c.get().curBean != null } }
    }

    /**
     * Taps a list control: the list screen shows title; picking item n there (when given) comes
     * back to the player, which loads the picked video.
     */
    private fun openList(ugc: UgcActivity, control: Int, title: Int, n: Int? = null): VideoListActivity {
        tap(ugc, control)
        // The intent the player recorded for the list screen; it is kept so the result can be
        // matched back to it.
        val request = nextStarted(ugc)
        val list = start<VideoListActivity>(request).get()
        assertEquals(ugc.getString(title), list.titleBinding.tvTitleName.text)
        // Without n the list screen is returned still open, and the caller finishes it.
        if (n == null) return list
        tapItem(list.findViewById(R.id.items_list), n)
        waitFor { list.isFinishing }
        // Feeds the list's own result code and intent back to the player as its activity result.
        shadowOf(ugc).receiveResult(request, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        // Related ids may carry a start second, so "abc&t=1" is compared as "abc".
        waitFor { ugc.currentInfo!!.id == ugc.relatedVideos!![ugc.indexInRelated].id.split("&t=")[0] }
        return list
    }

    // The video's page and player, subtitles, the end of playback in fullscreen, back.
    @Test
    fun playsAVideoFromTheHomeTab() {
        val ugc = openFromHome("Mountain Sunrise Timelapse").get()
        assertEquals("Mountain Sunrise Timelapse", ugc.binding.tvVideoName.text)
        assertEquals("Calm Nature", ugc.mAuthorName.text)
        // The tag Glide keeps on the author image is expected to mention the channel's image.
        assertTrue(ugc.mAuthorImageView.getTag(glide_custom_view_target_tag).toString().contains("UCstandinNature=s160"))
        assertEquals("3", ugc.binding.tvComments.text)
        assertEquals(ugc.relatedVideos!!.size, ugc.mRelateContainer.adapter!!.itemCount)
        assertTrue(ugc.player!!.currentMediaItem!!.playbackProperties!!.uri.toString().endsWith("/extractor/media/standinVid1.wav"))
        // The subtitle spinner lists "No subtitles" first, then the video's languages.
        assertEquals(listOf("No subtitles", "English", "français"), (0 until ugc.spLang.count).map { "" + ugc.spLang.getItemAtPosition(it) })
        assertEquals(View.GONE, ugc.binding.tvShareApp.visibility)
        // Position 2 is "français"; choosing it sets Global.lang to "fr" and makes the player
        // merge a subtitle source into the video source.
        ugc.spLang.setSelection(2)
        waitFor { Global.instance().lang == "fr" }
        assertTrue(ugc.mediaSource is MergingMediaSource)

        // Enters fullscreen, so the first back tap below only leaves it.
        ugc.playback_binding.imageBtnZoom.performClick()
        // Lets this video play through while later ones still pause as they load.
        playing = ugc.currentInfo!!.id
        ugc.myExoPlayer.imageButton.performClick()
        waitFor { ugc.player!!.isPlaying }
        assertEquals(View.INVISIBLE, ugc.myExoPlayer.imageButton.visibility)
        // The player stays on the same related index when playback ends and moves to index + 1
        // only after 500 ms of looper time; for example, index 3 stays 3 at the end and becomes 4.
        val index = ugc.indexInRelated
        waitFor { ugc.player!!.playbackState == Player.STATE_ENDED }
        assertEquals(View.VISIBLE, ugc.myExoPlayer.imageButton.visibility)
        assertEquals(index, ugc.indexInRelated)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(index + 1, ugc.indexInRelated)
        waitFor { ugc.currentInfo!!.id == ugc.relatedVideos!![index + 1].id }

        // The first back tap leaves fullscreen without finishing, the second finishes and releases
        // the player, and then the history's first entry starts with the current video's id.
        tap(ugc, R.id.tv_back)
        assertFalse(ugc.fullscreen || ugc.isFinishing)
        tap(ugc, R.id.tv_back)
        assertTrue(ugc.isFinishing)
        assertNull(ugc.player)
        waitFor { Global.instance().histories?.firstOrNull()?.id?.startsWith(ugc.currentInfo!!.id) == true }
    }

    // The four lists, empty lists, picks there (with a start second) and the player switching.
    @Test
    fun switchesVideoFromItsLists() {
        val ugc = openFromHome("Mountain Sunrise Timelapse").get()
        // The first video plays to its end and the player moves on; playing is then cleared so the
        // next video pauses, and history records the first video with "&t=1", the second it
        // reached.
        val first = ugc.currentInfo!!.id
        playing = first
        ugc.myExoPlayer.imageButton.performClick()
        waitFor { ugc.indexInRelated != 0 }
        playing = ""
        waitFor { ugc.currentInfo!!.id != first }
        waitFor { Global.instance().histories?.firstOrNull()?.id == "$first&t=1" }

        // Picking related item 6 moves indexInRelated to 6; that video then shows the share
        // control, hides the subtitle spinner and shows the plain comments label instead of a
        // count.
        openList(ugc, R.id.tv_related, R.string.text_relatedvideo, 6)
        assertEquals(6, ugc.indexInRelated)
        waitFor { ugc.mRelateContainer.findViewHolderForAdapterPosition(6) != null }
        assertEquals(View.VISIBLE, ugc.binding.tvShareApp.visibility)
        assertEquals(View.GONE, ugc.spLang.visibility)
        assertEquals(ugc.getString(R.string.comments), ugc.binding.tvComments.text)
        // The recommend list is opened only to check its title.
        openList(ugc, R.id.tv_recommend, R.string.text_recommandList).finish()

        // Picks the history entry saved for the first video; the player resumes it past 900 ms,
        // which matches the saved second (1000 ms).
        openList(ugc, R.id.tv_history, R.string.text_history, Global.instance().histories!!.indexOfFirst { it.id == "$first&t=1" })
        assertEquals(first, ugc.currentInfo!!.id)
        assertTrue(ugc.player!!.currentPosition > 900)
    }

    // Empty lists: a video with nothing related, no history, nothing saved.
    @Test
    fun emptyListsSaySo() {
        // Replaces the default data with one video, one channel and a home row holding that video,
        // so nothing is related, recommended, in history or saved.
        server.stop()
        serve("""{"videos": [{"id": "standinVid1", "title": "Alone", "channel": "c"}], "channels": [{"id": "c", "name": "C"}],
            "categories": {"home": []}, "rows": {"home/": {"items": ["standinVid1"]}}}""")
        val ugc = openFromHome("Alone").get()
        // Each empty list answers with the same alert; awaitAlert clears it so that the next
        // control's alert is seen anew.
        for (control in listOf(R.id.tv_related, R.id.tv_recommend, R.id.tv_history)) {
            tap(ugc, control)
            awaitAlert(ugc.getString(R.string.text_listisempty))
        }
        tap(ugc, R.id.tv_saved)
        awaitAlert(ugc.getString(R.string.text_favIsEmpty))
    }

    // Save, the saved list, "No" keeps it, "Yes" removes it.
    @Test
    fun savesAndRemovesAFavourite() {
        val ugc = openFromHome("Mountain Sunrise Timelapse").get()
        val fav = ugc.findViewById<TextView>(R.id.tv_fav)
        assertEquals(ugc.getString(R.string.text_save), fav.text)
        tap(ugc, R.id.tv_fav)
        toast(R.string.text_favsuccess)
        assertEquals(ugc.getString(R.string.text_saved), fav.text)
        val list = openList(ugc, R.id.tv_saved, R.string.text_savedlist)
        assertTrue("Mountain Sunrise Timelapse" in texts(list.window.decorView))
        list.finish()
        // "No" first, then "Yes"; the removal question appearing a second time shows that "No"
        // kept the video saved.
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            tap(ugc, R.id.tv_fav)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(ugc.getString(R.string.text_cancelfavorite), dialog.findViewById<TextView>(android.R.id.message)!!.text)
            dialog.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        toast(R.string.text_favcancelled)
        assertEquals(ugc.getString(R.string.text_save), fav.text)
        tap(ugc, R.id.tv_saved)
        awaitAlert(ugc.getString(R.string.text_favIsEmpty))
    }

    // The comments control opens the comments screen with the video's comments.
    @Test
    fun showsTheVideosComments() {
        val ugc = openFromHome("Mountain Sunrise Timelapse").get()
        tap(ugc, R.id.tv_comments)
        // Started as a plain Activity so that the class check below is what fails if the player
        // opened something else.
        val comments = start<Activity>(nextStarted(ugc)).get()
        assertTrue(comments is CommentsActivity)
        // Waits because the comments arrive from the server after the screen starts.
        waitFor { texts(comments.window.decorView).containsAll(listOf("Beautiful colours", "Where is this?", "Relaxing", "Ann")) }
        assertTrue("Mountain Sunrise Timelapse" in texts(comments.window.decorView))
    }

    // An extractor failure, the local notification about the current video, and its
    // tap handing the video to YouTube's player.
    @Test
    fun notifiesTheCurrentVideoAndHandsItToYouTubeAfterAFailure() {
        val controller = openFromHome("Mountain Sunrise Timelapse")
        val ugc = controller.get()
        val related = ugc.relatedVideos!!
        // A related video with an 11-character id other than the current one, which loads
        // normally.
        val other = related.indexOfFirst { it.id.length == 11 && it.id != ugc.currentInfo!!.id }
        tapItem(ugc.mRelateContainer, other)
        waitFor { ugc.currentInfo!!.id == related[other].id }
        // The related entry with an empty id is expected to show the try-again toast and count one
        // extractor failure, while the player stays on related[other], as the hand-off below
        // shows.
        tapItem(ugc.mRelateContainer, related.indexOfFirst { it.id.isEmpty() })
        toast(R.string.msg_tryagain)
        assertEquals(1, Global.instance().extractorFailedCount)

        // Leaving the player posts exactly one notification, which names the current video.
        controller.userLeaving()
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(ugc.currentInfo!!.name, notification.extras.getString(Notification.EXTRA_TEXT))
        // The notification's tap starts MainActivity, which, with one extractor failure counted,
        // starts a view intent on YouTube's watch page for that video.
        val main = start<MainActivity>(shadowOf(notification.contentIntent).savedIntent).get()
        val handOff = nextStarted(main)
        assertEquals(Intent.ACTION_VIEW, handOff.action)
        assertEquals("https://www.youtube.com/watch?v=" + related[other].id, handOff.dataString)
    }
}
