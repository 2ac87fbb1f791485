package com.torvarix.cache

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheControlInterceptorTest {
    /**
     * Counts server requests and numbers each body, so a cached answer can be told from a fresh
     * one.
     */
    private val hits = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = "answer ${hits.incrementAndGet()}".toByteArray()
            // Headers that would keep OkHttp from caching the answer unless they are rewritten.
            exchange.responseHeaders.add("Cache-Control", "no-cache")
            exchange.responseHeaders.add("Pragma", "no-cache")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun rewritesMaxAgeAndAnswersFromCacheWhenOffline() {
        var online = true
        // The lambda reads online at each request, so changing the flag switches the mode
        // mid-test.
        val interceptor = CacheControlInterceptor(
            NetworkMonitorRequestHandler { online },
            CachePolicyResponseHandler(OkCacheControl.StaticMaxAgeControl(TimeUnit.MINUTES, 5))
        )
        val client = OkHttpClient.Builder()
            .cache(Cache(Files.createTempDirectory("cache").toFile(), 1L shl 20))
            .addInterceptor(interceptor)
            .addNetworkInterceptor(interceptor)
            .build()
        val base = "http://127.0.0.1:${server.address.port}"
        fun get(path: String) =
            client.newCall(Request.Builder().url(base + path).cacheControl(CacheControl.FORCE_NETWORK).build()).execute()

        get("/a").use {
            // 5 minutes becomes 300 seconds.
            assertEquals("max-age=300", it.header("Cache-Control"))
            assertNull(it.header("Pragma"))
            assertEquals("answer 1", it.body!!.string())
        }
        get("/a").use { assertEquals("answer 2", it.body!!.string()) }

        // Offline, "/a" is still answered by the cached "answer 2", "/b" was never cached and gets
        // 504, and the server count stays at 2.
        online = false
        get("/a").use { assertEquals("answer 2", it.body!!.string()) }
        get("/b").use { assertEquals(504, it.code) }
        assertEquals(2, hits.get())
    }
}
