/*
 * Holds mutable app settings and session flags in one Global object reached through
 * Global.instance(), plus a country code kept on the companion. All fields are plain vars with no
 * synchronization, and each keeps its default until some caller assigns it.
 */
package com.altenor.apps.xuefeng

import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.NotifyBean
import com.altenor.apps.utils.Common

/** Process-wide state of the app. */
class Global {
    /** The video a push opened the app with. */
    var notifyBean: NotifyBean? = null
    /** Extractor failures so far; it picks the routes of card clicks. */
    var extractorFailedCount = 0
    /** The YouTube Data API's quota is spent (or the API failed): skip it. */
    var reachedQuota = false
    /** Hand videos to YouTube's own player. */
    var ytPayerEnabled = false
    /**
     * Null until something assigns a list, so readers get null rather than an empty list before
     * then.
     */
    var histories: ArrayList<FeedBean>? = null
    var guessULikes: ArrayList<FeedBean>? = null
    /** Whole days since the "FirstRunDate" preference. */
    var installedDays = 0
    var updateAlertShowed = false
    /** "iron" shows ironSource interstitials, anything else the mediation SDK's. */
    var adSource = "iron"
    /** Common.cellShapeBig makes every row use big cells. */
    var cellShape = Common.cellShapeNormal
    /** Check playlist videos' regions through the YouTube Data API. */
    var regionDetect = true
    /** The chosen subtitle language. */
    var lang = ""
    var openAppFromNotify = false
    var curServer: String? = null
    var capFactor = 0
    var invalidUrls = ArrayList<String>()

    companion object {
        // Built when the companion is first initialized, so instance() always hands out this same
        // object.
        private val global = Global()

        fun instance(): Global = global

        /** Empty until Config.appInit has run. */
        var countryCode: String = ""
    }
}
