package com.altenor.apps.xuefeng

import android.content.Context
import android.content.Intent
import android.net.Uri

object MarketUtils {
    /** The app's page in the market app, or on the web when no market app is there. */
    fun openApplicationMarket(context: Context) {
        open(context, "details?id=" + context.packageName, "https://play.google.com/store/apps/")
    }

    /** The market's list of apps by developer (this app's publisher when empty). */
    fun gotoRelatedApps(context: Context, developer: String) {
        open(context, "search?q=pub:" + Uri.encode(developer.ifEmpty { context.packageName }), "https://play.google.com/store/")
    }

    fun gotoShareApp(context: Context) {
        val text = context.applicationInfo.loadLabel(context.packageManager).toString() +
            " https://play.google.com/store/apps/details?id=" + context.packageName
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // NEW_TASK lets a Context that is not an activity start the chooser.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun open(context: Context, page: String, web: String) {
        var intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://$page"))
        if (intent.resolveActivity(context.packageManager) == null) intent = Intent(Intent.ACTION_VIEW, Uri.parse(web + page))
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
