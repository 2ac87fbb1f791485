package com.unity3d.mediation.tracking

import com.unity3d.mediation.logger.Logger
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Every request goes through one shared client, so connections are pooled across both the blocking
 * and the enqueued posts.
 */
class OkHttpTransport : DefaultEventSender {
    val client: OkHttpClient

    /**
     * Default constructor that enables automatic retries on a connection failure.
     */
    init {
        val builder = OkHttpClient.Builder()
        builder.retryOnConnectionFailure(true)
        client = builder.build()
    }

    /**
     * Posts [data] on a [url]. It waits for the response to be completed.
     * An empty [url] will cause the method to fail immediately without sending anything.
     *
     * @param data to be sent.
     * @param url where event is posted to.
     * @return [Response] or null.
     * @throws IllegalArgumentException in case URL is invalid.
     */
    @Throws(IOException::class, IllegalArgumentException::class)
    override fun post(data: ByteArray, url: String): Response? {
        if (url.isEmpty()) {
            Logger.severe("Diagnostic url is null or missing for sending request.")
            return null
        }
        // Offset 0 and length data.size send the whole array. An empty array still produces a POST
        // with an empty body.
        val body = data.toRequestBody(DEFAULT_EVENT_REQUEST_MEDIA_TYPE, 0, data.size)
        val request: Request = Request.Builder().url(url).method("POST", body).build()

        // newBuilder shares the pool and dispatcher with client but adds a 10000 ms cap on the
        // whole call. Only this blocking path gets the cap.
        val clientCopy = client.newBuilder()
            .callTimeout(
                10000L,
                TimeUnit.MILLISECONDS
            )
            .build()
        // Whoever receives the returned Response must close it.
        return clientCopy.newCall(request)
            .execute()
    }

    /**
     * Posts [data] on a [url]. It does not wait for a request to complete. Invokes [callback] when finished.
     *
     * @param data to be sent.
     * @param url where event is posted to.
     * @param callback is used to get the result from asynchronous method
     */
    override fun postAsync(data: ByteArray, url: String, callback: EventSender.ResponseCallback) {
        if (url.isEmpty() || url == "") {
            Logger.warning("Url is missing in HttpClient.")
            callback.onFailure(IllegalArgumentException("Url is missing in HttpClient."))
            return
        }
        val body = data.toRequestBody(DEFAULT_EVENT_REQUEST_MEDIA_TYPE, 0, data.size)
        // Request.Builder.url throws IllegalArgumentException on a malformed URL. Catching it here
        // hands that failure to the callback instead of throwing to the caller.
        try {
            val request: Request = Request.Builder().url(url).method("POST", body).build()
            client.newCall(request).enqueue(CallbackAdapter(callback))
        } catch (invalidUrl: IllegalArgumentException) {
            callback.onFailure(invalidUrl)
            Logger.info("Url is invalid for sending event. $invalidUrl")
        }
    }

    /**
     * Forwards OkHttp results unchanged. The receiver of the Response must close it.
     */
    private class CallbackAdapter(private val callback: EventSender.ResponseCallback) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(e)
        }

        override fun onResponse(call: Call, response: Response) {
            callback.onSuccess(response)
        }
    }

    companion object {
        /**
         * The MediaType of posted request bodies.
         */
        private val DEFAULT_EVENT_REQUEST_MEDIA_TYPE = "application/protobuf; charset=utf-8".toMediaTypeOrNull()
    }
}
