/*
 * Sends the user to the app-sharing flow through MarketUtils and logs a ShareApp button-click
 * event.
 */
package com.altenor.apps.ugc

import android.view.View
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.MarketUtils

class ShareAppClickListener(@JvmField val activity:UgcActivity) : View.OnClickListener {
    public override fun onClick(view: View) {
        MarketUtils.gotoShareApp(activity)
        Common.logEvent("ButtonClicked", "Action", "ShareApp")
    }
}
