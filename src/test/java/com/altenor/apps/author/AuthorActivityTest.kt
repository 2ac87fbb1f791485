/*
 * Checks the channel page opened from an uploader URL against a local server from startStandIn:
 * its subscriber line, images, video list and the pick it hands back to the player. It also checks
 * how the page behaves when the extractor fails or the page closes early. open builds and sets up
 * AuthorActivity with a channel URL in the mUploaderUrl extra, and page returns the activity
 * itself.
 */
package com.altenor.apps.author

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.altenor.apps.model.FeedBean
import com.altenor.apps.xuefeng.*
import com.altenor.hdmovie.R
import com.bumptech.glide.R.id.glide_custom_view_target_tag
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthorActivityTest {
    private val server = startStandIn(playerData())

    @After
    fun stop() = server.stop()

    private fun open(id: String) = Robolectric.buildActivity(AuthorActivity::class.java,
        Intent().putExtra("mUploaderUrl", "https://www.youtube.com/channel/$id")).setup()

    private fun page(id: String) = open(id).get()

    private fun Activity.subscribers() = findViewById<TextView>(R.id.channel_subscriber_view)

    @Test
    fun uploaderOpensTheChannelWhosePickPlays() {
        val ugc = openPlayer()
        // With content language de, the subscriber count uses German digit grouping, hence the dot
        // in 125.000.
        PreferenceManager.getDefaultSharedPreferences(ugc).edit().putString("content_language", "de").commit()
        ugc.findViewById<View>(R.id.tv_author_name).performClick()
        // The uploader tap starts the channel page for a result, and that intent is replayed to
        // build the real page.
        val started = shadowOf(ugc).nextStartedActivityForResult
        val page = Robolectric.buildActivity(AuthorActivity::class.java, started.intent).setup().get()
        waitFor { page.subscribers().text.toString() == "125.000 subscribers" }
        // Glide stores its request in a view tag, so the banner and avatar URLs must appear in
        // those tags.
        assertTrue(listOf(R.id.channel_banner_image to "/banner/UCstandinNature", R.id.channel_avatar_view to "com/UCstandinNature=s48")
            .all { (id, url) -> page.findViewById<View>(id).getTag(glide_custom_view_target_tag).toString().contains(url) })
        page.findViewById<View>(R.id.rcv_video_container).clickText("Ocean Waves at Night")
        val result = page.finishedResult()
        // A single list compares the pick, the result code and the ids in the related list, which
        // holds the channel's three videos in order.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("standinVid3", 2, 0, Activity.RESULT_OK, listOf("standinVid1", "standinVid2", "standinVid3")),
            result.pick() + shadowOf(page).resultCode + listOf((result.getSerializableExtra("relatedList") as List<FeedBean>).map { it.id }))
        ugc.playPick(started.intent, result)
    }

    @Test
    fun noSubscribersUnknownCountAndTwoRetries() {
        val hits = AtomicInteger()
        val down = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val kitchen = page("UCstandinKitch")
        // A channel with no subscribers says so, while a channel with an unknown count hides the
        // line once its loading animation is gone.
        waitFor { kitchen.subscribers().text.toString() == "No subscribers" }
        val music = page("UCstandinMusic")
        waitFor { music.findViewById<View>(R.id.lottieAnimation).visibility == View.GONE }
        assertEquals(View.GONE, music.subscribers().visibility)

        // A loopback server that counts hits and answers 500 to every request; pointing
        // extractorUrl at it makes every channel load fail.
        down.createContext("/") { hits.incrementAndGet(); it.sendResponseHeaders(500, -1); it.close() }
        down.start()
        ConfigEntity.extractorUrl = "http://" + down.address.hostString + ":" + down.address.port + "/"
        val failing = page("UCstandinNature")
        // Three hits mean one try plus two retries. The sleep and idle give a fourth try time to
        // happen, which the count check then rules out, and the loading animation must stay shown.
        waitFor { hits.get() == 3 }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        down.stop(0)
        assertEquals(3, hits.get())
        assertEquals(View.VISIBLE, failing.findViewById<View>(R.id.lottieAnimation).visibility)
    }

    @Test
    fun aPageClosedBeforeItsChannelArrivesTakesItNoMore() {
        val held = HeldProxy(ConfigEntity.extractorUrl).also { ConfigEntity.extractorUrl = it.url }
        val page = open("UCstandinNature")
        // The page is destroyed after the held proxy has received the request but before the
        // response is released, so the late channel must leave the subscriber text empty.
        waitFor { held.received.get() == 1 }
        page.pause().stop().destroy()
        held.release()
        assertEquals("", page.get().subscribers().text.toString())
        held.stop()
    }
}
