package com.altenor.apps.xuefeng

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.altenor.hdmovie.R
import com.google.gson.JsonParser
import io.reactivex.Single
import java.time.Duration
import org.junit.Assert.assertSame
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Starts the stand-in server on data (JSON text) and points the app's settings at it. */
fun startStandIn(data: String): StandInServer = StandInServer.start(JsonParser.parseString(data).asJsonObject).also {
    ConfigEntity.serverUrl = it.baseUrl() + "/"
    ConfigEntity.youtubeApiUrl = it.baseUrl() + "/youtube/v3/"
    ConfigEntity.extractorUrl = it.baseUrl() + "/extractor/"
    ConfigEntity.mediationUrl = it.baseUrl() + "/mediation"
    ConfigEntity.apiKey = "test-key"
    ConfigEntity.ironSourceKey = "test-key"
}

/** Runs the main looper, moving its clock (frames are scheduled on it), until done() holds (10 s at most). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}

/** The Single's value, checking that it arrives on the main thread. */
fun <T : Any> Single<T>.await(): T {
    var value: T? = null
    var error: Throwable? = null
    subscribe({ assertSame(Looper.getMainLooper(), Looper.myLooper()); value = it }, { error = it })
    waitFor { value != null || error != null }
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
    var v: View? = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
    while (!v!!.hasOnClickListeners()) v = v.parent as View
    v.performClick()
}
