/*
 * Shared plumbing for server calls: a service over the app server's Retrofit, a wrapper that runs
 * blocking work on an io thread and answers on the main thread, and a body reader that turns
 * failures into IOExceptions.
 */
package com.altenor.apps.apis

import android.app.Activity
import android.content.Context
import com.altenor.apps.model.YoutubeFeed
import com.google.gson.JsonParser
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import retrofit2.Call

object NetUtils {
    /** The row feed at path ("/file/watchlist", "home/news", "/"), on the main thread. */
    @JvmStatic
    fun getApiNormal(activity: Activity, path: String, ctx: Context): Single<YoutubeFeed> =
        onMain { body(api().getFeed(path.trimStart('/'))) }

    internal fun api(): Apis = DefaultHttpJsonManager.getInstance("")!!.retrofit.create(Apis::class.java)

    /** Runs task off the main thread and delivers its result on it. */
    internal fun <T : Any> onMain(task: () -> T): Single<T> =
        Single.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** The body of a successful answer; otherwise an IOException with the server's message. */
    internal fun <T> body(call: Call<T>): T {
        val response = call.execute()
        response.body()?.let { return it }
        val error = response.errorBody()?.string().orEmpty()
        // For example, {"error":{"message":"quota"}} gives "quota". A body without such a message
        // falls back to the HTTP reason phrase.
        throw IOException(runCatching {
            JsonParser.parseString(error).asJsonObject.let { it.getAsJsonObject("error") ?: it }["message"].asString
        }.getOrNull() ?: response.message())
    }
}
