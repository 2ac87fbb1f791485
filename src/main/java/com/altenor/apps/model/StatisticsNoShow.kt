/*
 * Serializable so it can travel inside a FeedBean; every figure is a double that defaults to 0.
 */
package com.altenor.apps.model

import java.io.Serializable

/** A video's figures: views, duration in minutes, score (like ratio, 0 to 100) and comments. */
class StatisticsNoShow : Serializable {
    var viewCount: Double = 0.0
    var duration: Double = 0.0
    var score: Double = 0.0
    var commentCount: Double = 0.0
}
