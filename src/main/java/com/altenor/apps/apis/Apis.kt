/*
 * Retrofit endpoints for the app server's category, feed, user and favourites paths, which resolve
 * against the base URL, plus YouTube Data API queries, which take absolute URLs.
 */
package com.altenor.apps.apis

import com.altenor.apps.model.ResultMessage
import com.altenor.apps.model.User
import com.altenor.apps.model.YoutubeFeed
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The app server's JSON API (paths relative to ConfigEntity.serverUrl) and the YouTube Data API. */
interface Apis {
    /** A tab's categories, keyed by row, in the server's order. */
    @GET
    fun getCategory(@Url path: String): Call<LinkedHashMap<String, MovieConfig>>

    /**
     * A path with a leading slash would replace the base URL's own path instead of extending it.
     */
    @GET
    fun getFeed(@Url path: String): Call<YoutubeFeed>

    @POST("user")
    fun user(@Body user: User): Call<ResultMessage>

    /** Posts {"email", "items"}; the answer's result is the merged list. */
    @POST("favourites")
    fun syncFav(@Body body: JsonObject): Call<ResultMessage>

    /**
     * url is absolute, so it replaces the base URL; params become the query string.
     */
    @GET
    fun youtube(@Url url: String, @QueryMap params: Map<String, String>): Call<YtResponse>
}
