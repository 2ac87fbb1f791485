package com.altenor.apps.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.annotation.StringRes
import com.altenor.apps.AppExtend
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.MarketUtils

class Common {
    companion object {
        /** Row cell types; the app server's MovieConfig.type takes these values. */
        const val cellShapeSearch = "search"
        const val cellShapeRecent = "recent"
        const val cellShapeHistory = "history"
        const val cellShapeGussYouLike = "guess"
        const val cellShapeArtist = "artist"
        const val cellShapeBig = "big"
        const val cellShapeNormal = "normal"

        /** Preference key: videos played. */
        const val NoOfPlayedVideo = "NoOfPlayedVideo"
        /** Historyservice store names: saved videos, watch history. */
        const val localFavorite = "localFavorite"
        const val localHistory = "localHistory"

        /** Records an analytics event with one parameter (to the log). */
        fun logEvent(event: String, key: String, value: String) {
            Log.i("Analytics", "$event: $key=$value")
        }

        fun showOkAlert(ctx: Context, msg: String?) {
            AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton(android.R.string.ok, null).show()
        }

        fun showOkAlert(ctx: Context, @StringRes res: Int) = showOkAlert(ctx, ctx.getString(res))

        /**
         * Whether an item may show here: its allowed list (app package names or country codes), when
         * given, must name this app or this country, and its blocked list must name neither.
         */
        fun shouldShow(allowed: List<String>?, blocked: List<String>?): Boolean {
            val here = listOf(AppExtend.context.packageName, Global.countryCode)
            return (allowed.isNullOrEmpty() || allowed.any { it in here }) && blocked.orEmpty().none { it in here }
        }

        /** The update dialog's positive button: opens linkUrl (the app's market page when there is none). */
        fun updateClickListener(limit: Int?, linkUrl: String?, act: Activity) = DialogInterface.OnClickListener { _, _ ->
            Global.instance().updateAlertShowed = true
            if (linkUrl.isNullOrEmpty()) {
                MarketUtils.openApplicationMarket(act)
            } else {
                act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)))
            }
        }

        /** The update dialog's Cancel: the dialog isn't shown again in this run. */
        fun cancelUpdateClickListener(limit: Int?, linkUrl: String?, act: Activity) = DialogInterface.OnClickListener { dialog, _ ->
            Global.instance().updateAlertShowed = true
            dialog.dismiss()
        }
    }
}
