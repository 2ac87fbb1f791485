/*
 * While the network monitor reports offline, it rewrites each request to FORCE_CACHE so OkHttp
 * answers only from cache; otherwise the request is rebuilt unchanged.
 */
package com.torvarix.cache

import okhttp3.CacheControl

class NetworkMonitorRequestHandler(var networkMonitor: OkCacheControl.NetworkMonitor) : OkCacheControl.RequestHandler() {

    override fun newRequest(request: okhttp3.Request): okhttp3.Request = request.newBuilder().apply {
        if (!networkMonitor.isOnline()) {
            cacheControl(CacheControl.FORCE_CACHE)
        }
    }.build()
}
