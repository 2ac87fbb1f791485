/*
 * Builds one Retrofit per base URL and keeps it, with all of them sharing one OkHttp client that
 * has a disk cache and a connectivity-aware cache policy. getInstance builds the client on its
 * first call, and again whenever the cache folder changes; a rebuild also drops every Retrofit
 * made over the old client.
 */
package com.altenor.apps.apis

import android.content.Context
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import com.altenor.apps.AppExtend
import com.altenor.apps.xuefeng.ConfigEntity
import com.torvarix.cache.CacheControlInterceptor
import com.torvarix.cache.CachePolicyResponseHandler
import com.torvarix.cache.NetworkMonitorRequestHandler
import com.torvarix.cache.OkCacheControl
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for one base URL over the shared OkHttp client, whose disk cache ("MolinCache" in the
 * cache folder) keeps answers 5 minutes and answers from cache alone while offline. Callbacks run on
 * the main thread, as Retrofit does on Android.
 */
class DefaultHttpJsonManager private constructor(val retrofit: Retrofit) {

    companion object {
        /**
         * Holds the folder the current client caches in; it is null until the first getInstance.
         */
        private var cacheDir: File? = null
        private var client: OkHttpClient? = null
        private val instances = HashMap<String, DefaultHttpJsonManager>()

        /** "" gives the app server (ConfigEntity.serverUrl). */
        @JvmStatic
        @Synchronized
        fun getInstance(baseUrl: String): DefaultHttpJsonManager? {
            // AppExtend.context is lateinit, so calling this before AppExtend.onCreate throws.
            val context = AppExtend.context
            val dir = File(context.cacheDir, "MolinCache")
            if (dir != cacheDir) {
                // With no active network, activeNetworkInfo is null and this reports offline.
                val online = NetworkMonitorRequestHandler {
                    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .activeNetworkInfo?.isConnected == true
                }
                val policy = CacheControlInterceptor(online,
                    CachePolicyResponseHandler(OkCacheControl.StaticMaxAgeControl(TimeUnit.MINUTES, 5)))
                // 10L shl 20 is 10,485,760 bytes. The same policy object runs as both an
                // application interceptor and a network interceptor.
                client = OkHttpClient.Builder().cache(Cache(dir, 10L shl 20))
                    .addInterceptor(policy).addNetworkInterceptor(policy).build()
                cacheDir = dir
                instances.clear()
            }
            val url = baseUrl.ifEmpty { ConfigEntity.serverUrl }
            // Keyed by the resolved URL, so "" and ConfigEntity.serverUrl share one Retrofit.
            // Retrofit rejects a base URL whose path doesn't end in '/'.
            return instances.getOrPut(url) {
                // The main executor only carries enqueue callbacks; execute() returns on the
                // thread that calls it.
                DefaultHttpJsonManager(Retrofit.Builder().baseUrl(url).client(client!!)
                    .callbackExecutor(ContextCompat.getMainExecutor(context))
                    .addConverterFactory(GsonConverterFactory.create()).build())
            }
        }
    }
}
