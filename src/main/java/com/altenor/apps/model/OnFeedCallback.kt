/*
 * Callers get either items with null errors, or null items with an error message.
 */
package com.altenor.apps.model

interface OnFeedCallback {
    fun onFeedReady(items: List<FeedBean>?, errors: String?)
}
