/*
 * Click listener that opens the app market page through MarketUtils for the hosting activity.
 */
package com.altenor.apps.ugc

import android.view.View

import com.altenor.apps.xuefeng.MarketUtils

 class RateAppClickListener (private val activity: UgcActivity) :
    View.OnClickListener {


    override fun onClick(view: View?) {
        MarketUtils.openApplicationMarket(activity);
    }
}
