package com.altenor.apps.xuefeng

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import androidx.preference.PreferenceManager
import com.altenor.apps.utils.Common
import java.util.Locale

object Config {
    /** Fills Global from the device and the settings: country, server, ad source, days since first run, history. */
    fun appInit(activity: Activity) {
        val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        Global.countryCode = (tm?.networkCountryIso.orEmpty().ifEmpty { Locale.getDefault().country })
            .uppercase(Locale.US).ifEmpty { "US" }
        val global = Global.instance()
        global.curServer = ConfigEntity.serverUrl
        global.adSource = ConfigEntity.adSource
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val now = System.currentTimeMillis()
        if (!prefs.contains("FirstRunDate")) prefs.edit().putLong("FirstRunDate", now).apply()
        global.installedDays = ((now - prefs.getLong("FirstRunDate", now)) / 86_400_000L).toInt()
        Historyservice(activity, Common.localHistory).history.subscribe({ global.histories = it.items }, {})
    }
}
