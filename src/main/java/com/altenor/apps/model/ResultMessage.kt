/*
 * Plain reply holder; message and result stay null unless the reply sets them.
 */
package com.altenor.apps.model

/** The app server's answer to user and favourite calls; code 0 is success. */
class ResultMessage {
    var code: Int = 0
    var message: String? = null
    var result: YoutubeFeed? = null
}
