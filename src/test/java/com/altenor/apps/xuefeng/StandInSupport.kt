/*
 * Shared helpers for the Robolectric tests. startStandIn starts the server, points ConfigEntity at
 * it and finishes the players listed in players, so each test starts as a fresh process would.
 * waitFor is the one wait loop: it sleeps briefly for background threads and moves the main
 * looper's clock. The view helpers find shown texts and tap them. HeldProxy holds chosen answers
 * until release. The UgcActivity helpers open a paused player on playerData and hand it a list
 * screen's result.
 */
package com.altenor.apps.xuefeng

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.ugc.UgcActivity
import com.altenor.hdmovie.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import io.reactivex.Single
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertSame
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer

/** Starts the stand-in server on data (JSON text) and points the app's settings at it. */
fun startStandIn(data: String): StandInServer = startStandIn(JsonParser.parseString(data).asJsonObject)

/** The default data with one video recently added: openPlayer's player has no next video when its 1 s media ends. */
fun playerData(): JsonObject = JsonParser.parseString(File("stubs/standin/data.json").readText()).asJsonObject.apply {
    // The home row "home/" is cut down to the single item standinVid1.
    getAsJsonObject("rows").getAsJsonObject("home/").add("items", JsonParser.parseString("[\"standinVid1\"]"))
}

/** Players the tests opened: startStandIn finishes them, so that they stop moving on to their next videos. */
val players = ArrayList<UgcActivity>()

/**
 * Starts the stand-in server on data (which register and sync change) and points the app's settings at it (the YouTube
 * key the data's), as in a new process: earlier tests' players finished, their history and guesses (extra home rows) gone.
 */
fun startStandIn(data: JsonObject): StandInServer = StandInServer.start(data).also {
    // Each listed player is finished, then the list is emptied so that it is not finished twice.
    players.onEach { p -> p.finish() }.clear()
    ConfigEntity.serverUrl = it.baseUrl() + "/"
    ConfigEntity.youtubeApiUrl = it.baseUrl() + "/youtube/v3/"
    ConfigEntity.extractorUrl = it.baseUrl() + "/extractor/"
    ConfigEntity.mediationUrl = it.baseUrl() + "/mediation"
    // Data without youtube.apiKey leaves the key empty.
    ConfigEntity.apiKey = data.getAsJsonObject("youtube")?.get("apiKey")?.asString ?: ""
    ConfigEntity.ironSourceKey = "test-key"
    Global.instance().apply { histories = null; guessULikes = null }
}

/** A loopback proxy to target (ending in "/") that holds its answers to the paths that hold picks until release(). */
class HeldProxy(target: String, hold: (String) -> Boolean = { true }) {
    // One gate for all held requests, so a single release frees every one of them; later held
    // requests pass straight through.
    private val gate = CountDownLatch(1)
    /** Held requests received, and answered (or given up by the app), so far. */
    val received = AtomicInteger()
    val answered = AtomicInteger()
    // Port 0 takes any free loopback port; url reads the port that was chosen.
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // A cached pool gives each request its own thread, so a held request does not block the
        // others.
        executor = Executors.newCachedThreadPool()
        createContext("/") { ex ->
            val path = ex.requestURI.toString().substring(1)
            val held = hold(path)
            try {
                if (held) received.incrementAndGet().also { gate.await() }
                val connection = URL(target + path).openConnection() as HttpURLConnection
                // For status 400 and up, the body is read from the error stream, so error answers
                // pass through unchanged.
                val body = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).readBytes()
                // HttpServer treats a length of -1 as no body; a length of 0 would mean chunked.
                ex.sendResponseHeaders(connection.responseCode, if (body.isEmpty()) -1 else body.size.toLong())
                ex.responseBody.use { it.write(body) }
            } finally {
                // Counted in finally, so a request whose forwarding threw still counts as
                // answered.
                if (held) answered.incrementAndGet()
                ex.close()
            }
        }
        start()
    }
    val url = "http://127.0.0.1:${http.address.port}/"

    /** Once some answers are held, lets them go and waits until the app has had them (300 ms after the last). */
    fun release() {
        // Waits for at least one held request first; otherwise the gate could open before the
        // request it was meant to hold arrives.
        waitFor { received.get() > 0 }
        gate.countDown()
        waitFor { answered.get() == received.get() }
        // Real time for the app's network threads to take the answers, then idling the looper so
        // their posted results run.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun stop() = http.stop(0)
}

/** Runs the main looper, moving its clock (frames are scheduled on it), until done() holds (10 s at most). */
fun waitFor(done: () -> Boolean) {
    // Wall-clock limit, so a condition that never holds fails with "timed out" after 10 s.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // The sleep lets other threads progress, and idleFor runs looper tasks due within the next
        // 10 ms of its clock.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}

/** The Single's value, checking that it arrives on the main thread. */
fun <T : Any> Single<T>.await(): T {
    var value: T? = null
    var error: Throwable? = null
    // The assertion runs inside the success callback, so it checks the thread the value arrives
    // on.
    subscribe({ assertSame(Looper.getMainLooper(), Looper.myLooper()); value = it }, { error = it })
    waitFor { value != null || error != null }
    // A failure of the Single is rethrown to the test.
    error?.let { throw it }
    return value!!
}

/** v and every view under it, depth first. */
fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

/** The texts shown under v, depth first. */
fun texts(v: View): List<String> = views(v).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

/** The titles (itemTitleView) of the cards and rows shown under v. */
fun titles(v: View): List<String> = views(v).filter { it.id == R.id.itemTitleView && it.isShown }.map { (it as TextView).text.toString() }

/** Taps the shown text under root as a user would: clicks its nearest ancestor that listens for clicks. */
fun tap(root: View, text: String) {
    // Throws if no shown TextView has exactly this text.
    var view: View? = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
    // Climbs parents until one has a click listener, since the text itself is often not the
    // clickable view.
    while (!view!!.hasOnClickListeners()) view = view.parent as View
    view.performClick()
}

/** Waits for the shown text under this view and taps it as a user would (see tap). */
fun View.clickText(text: String) {
    waitFor { text in texts(this) }
    tap(this, text)
}

/** The next activity that a started, once it has started one. */
fun nextStarted(a: Activity): Intent {
    // peek leaves the intent in place for the wait; nextStartedActivity then removes it.
    waitFor { shadowOf(a).peekNextStartedActivity() != null }
    return shadowOf(a).nextStartedActivity
}

/** Waits until the latest alert (not a progress dialog) says text, then clears it, so that a repeat is seen anew. */
fun awaitAlert(text: String) {
    // ProgressDialog is an AlertDialog, so it is skipped to reach the latest real alert.
    waitFor { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !is ProgressDialog }?.let { shadowOf(it).message?.toString() } == text }
    ShadowAlertDialog.reset()
}

/** The result a list screen returns, once it has finished (after its interstitial has closed). */
fun Activity.finishedResult(): Intent {
    waitFor { isFinishing }
    return shadowOf(this).resultIntent
}

/** A list screen's pick: VideoId, position and POSITION (the start second). */
fun Intent.pick() = listOf(getStringExtra("VideoId"), getIntExtra("position", -1), getIntExtra("POSITION", 0))

/** Hands a list screen's result to the player that started it; waits until it has saved its history and loaded the pick. */
fun UgcActivity.playPick(started: Intent, result: Intent) {
    // Cleared so that the wait below ends only after the player has saved history again.
    myGlobal.histories = null
    shadowOf(this).receiveResult(started, Activity.RESULT_OK, result)
    waitFor { currentInfo?.id == result.getStringExtra("VideoId") && myGlobal.histories != null }
    // Paused so that the 1 s media does not end and move the player on.
    player?.playWhenReady = false
}

/** Starts the app on playerData, opens its recently added video and returns the player once it has loaded (paused). */
fun openPlayer(): UgcActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.window.decorView.clickText("Mountain Sunrise Timelapse")
    val ugc = Robolectric.buildActivity(UgcActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    // Recorded so that the next startStandIn finishes this player.
    players += ugc
    waitFor { ugc.currentInfo != null }
    ugc.player?.playWhenReady = false
    return ugc
}
