/*
 * RequestHandler and ResponseHandler pass their argument through unchanged unless overridden,
 * StaticMaxAgeControl carries a fixed max age as a unit plus a value, and NetworkMonitor reports
 * connectivity through one function.
 */
package com.torvarix.cache

import java.util.concurrent.TimeUnit

/** Cache-control policy for an OkHttp client: the handler bases and the policy settings they read. */
object OkCacheControl {

    /** Rewrites a request before it goes down the chain. */
    open class RequestHandler {
        open fun newRequest(request: okhttp3.Request): okhttp3.Request = request
    }

    /** Rewrites the response that comes back up the chain. */
    open class ResponseHandler {
        open fun newResponse(response: okhttp3.Response): okhttp3.Response = response
    }

    interface MaxAgeControl

    class StaticMaxAgeControl(val maxAgeUnit: TimeUnit, val maxAgeValue: Long) : MaxAgeControl

    fun interface NetworkMonitor {
        fun isOnline(): Boolean
    }
}
