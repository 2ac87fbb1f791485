package com.torvarix.cache

class CachePolicyResponseHandler(var maxAgeControl: OkCacheControl.MaxAgeControl) : OkCacheControl.ResponseHandler() {

    override fun newResponse(response: okhttp3.Response): okhttp3.Response =
            response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "max-age=" + (maxAgeControl as OkCacheControl.StaticMaxAgeControl).run {
                        maxAgeUnit.toSeconds(maxAgeValue)
                    })
                    .build()
}
