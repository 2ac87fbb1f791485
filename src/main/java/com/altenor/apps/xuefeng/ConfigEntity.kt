package com.altenor.apps.xuefeng

/**
 * The app's settings. No address or key is fixed anywhere else: tests and the start command set these
 * (to the stand-in server's baseUrl() plus the suffixes shown) before the app makes its calls.
 *  - serverUrl      the app's JSON server, ending in "/": tab categories, row feeds, "user", "favourites"
 *                   (stand-in: baseUrl + "/")
 *  - youtubeApiUrl  the YouTube Data API v3, ending in "/": "search", "videos", "playlistItems" are
 *                   appended (stand-in: baseUrl + "/youtube/v3/")
 *  - apiKey         the YouTube Data API key
 *  - extractorUrl   where the NewPipe extractor reads its pages, ending in "/" (stand-in: baseUrl +
 *                   "/extractor/"); read on every extraction
 *  - ironSourceKey  the ironSource app key
 *  - mediationUrl   the mediation SDK's server (its MediationInitializer.serverUrl; stand-in: baseUrl +
 *                   "/mediation"); unityInterstitialId its interstitial ad unit
 *  - isDisableAds   no ads anywhere
 *  - adSource       whose interstitials show: "iron" ironSource's, anything else the mediation SDK's
 *                   (Config.appInit copies it into Global.adSource)
 *  - tuijianApps    package names of the related apps the update dialog may suggest (never empty)
 */
object ConfigEntity {
    var serverUrl = "https://www.apps-site.example/"
    var youtubeApiUrl = "https://www.googleapis.com/youtube/v3/"
    var apiKey = ""
    var extractorUrl = "https://www.apps-site.example/extractor/"
    var ironSourceKey = ""
    var mediationUrl = "https://www.apps-site.example/mediation"
    var unityInterstitialId = "Interstitial_Android"
    var isDisableAds = false
    var adSource = "iron"
    var tuijianApps: Array<String> = arrayOf("com.altenor.hdmovie")

    val searchVideosByQUrl: String
        get() = youtubeApiUrl + "search"
}
