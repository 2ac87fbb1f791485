/*
 * Rewrites each OkHttp request through the request handler before the chain proceeds, then passes
 * the returned response through the response handler before handing it back.
 */
package com.torvarix.cache

import java.io.IOException
import okhttp3.Interceptor

class CacheControlInterceptor(
        private val requestHandler: OkCacheControl.RequestHandler,
        private val responseHandler: OkCacheControl.ResponseHandler
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response =
            chain.request().let {
                chain.proceed(requestHandler.newRequest(it)).let(responseHandler::newResponse)
            }
}
