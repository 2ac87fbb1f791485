/*
 * Plain holder; streamCount starts at 0 and the text fields at null.
 */
package com.altenor.apps.recommend.model

/** A playlist card of the search screen. */
class RecomData {
    var streamCount: Long = 0
    var url: String? = null
    var name: String? = null
    var thumbnailUrl: String? = null
    var uploader: String? = null
}
