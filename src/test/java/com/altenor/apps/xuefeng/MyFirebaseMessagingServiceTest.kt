/*
 * Robolectric tests cover push handling and MainActivity's hand-off from a tapped intent. A
 * notification message given to MyFirebaseMessagingService is expected to post one notification
 * whose tap reaches MainActivity, which starts UgcActivity on the pushed video. With an extractor
 * failure counted, MainActivity instead starts YouTube and then the market address. Global flags
 * are cleared around every test, and the server starts on playerData when the test class is
 * constructed.
 */
package com.altenor.apps.xuefeng

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.ugc.UgcActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    /**
     * A getter, so each read lists the notifications posted so far.
     */
    private val notifications get() = shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * JUnit constructs the class anew for each test, so every test gets its own server, which stop
     * ends.
     */
    private val server = startStandIn(playerData())

    /**
     * Runs both before and after, so flags left by one test never reach another.
     */
    @Before @After
    fun reset() {
        Global.instance().apply { notifyBean = null; extractorFailedCount = 0; openAppFromNotify = false }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun notificationTapOpensItsVideo() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val push = Bundle().apply {
            // The gcm.n.* keys give the RemoteMessage a notification part with title and body;
            // VideoId and Title travel as data.
            putString("gcm.n.e", "1"); putString("gcm.n.title", "New video"); putString("gcm.n.body", "Watch it")
            putString("VideoId", "standinVid3"); putString("Title", "Ocean Waves at Night")
        }
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(push))
        val shown = notifications.single()
        assertEquals(listOf("default_channel", "New video", "Watch it"), listOf(shown.channelId,
            shadowOf(shown).contentTitle, shadowOf(shown).contentText))
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name to "Ocean Waves at Night", tap.component!!.className to tap.getStringExtra("Title"))
        // Delivers the tap to the running MainActivity, which starts UgcActivity with the pushed
        // id.
        main.newIntent(tap)
        val play = shadowOf(main.get()).nextStartedActivity
        assertEquals(UgcActivity::class.java.name to "standinVid3", play.component!!.className to play.getStringExtra("VideoId"))
        val ugc = Robolectric.buildActivity(UgcActivity::class.java, play).setup().get()
        waitFor { ugc.currentInfo?.id == "standinVid3" }
        // Once the pushed video plays, the pending notification record is cleared.
        assertNull(Global.instance().notifyBean)
    }

    @Test
    fun youTubeAfterExtractorFailuresMarketUrlAndDataOnly() {
        Global.instance().extractorFailedCount = 1
        val tap = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("VideoId", "standinVid3").putExtra("NewMarketUrl", "https://market.example/app")
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        // nextStartedActivity removes the intent it returns, so these two lines read the first and
        // the second started activity: YouTube, then the market address.
        assertEquals("https://www.youtube.com/watch?v=standinVid3", shadowOf(main).nextStartedActivity.dataString)
        assertEquals("https://market.example/app", shadowOf(main).nextStartedActivity.dataString)

        // A data-only message with no notification part posts nothing.
        Robolectric.setupService(MyFirebaseMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("app@gcm.googleapis.com").addData("VideoId", "standinVid3").build())
        assertEquals(0, notifications.size)
    }
}
