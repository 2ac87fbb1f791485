/*
 * Puts an ironSource banner into a caller's LinearLayout, reached through getInstance().
 * loadBanner creates the banner at rectangle or standard size, swaps it in for the container's old
 * content and starts the load; the listener then shows or hides the container by the outcome.
 */
package com.altenor.apps.xuefeng.Iron

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.altenor.apps.xuefeng.ConfigEntity
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener

/**
 * ironSource banners: a rectangle (MREC) or a standard banner in the given container, which is
 * hidden when ads are off or the banner fails to load.
 */
class IronBannerUtils {
    fun loadBanner(act: Activity, container: LinearLayout?, rect: Boolean) {
        // A null container makes the call do nothing, so no banner is created.
        if (container == null) return
        if (ConfigEntity.isDisableAds) {
            container.visibility = View.GONE
            return
        }
        val banner = IronSource.createBanner(act, if (rect) ISBannerSize.RECTANGLE else ISBannerSize.BANNER)
        banner.setBannerListener(object : BannerListener {
            override fun onBannerAdLoaded() {
                container.visibility = View.VISIBLE
            }

            override fun onBannerAdLoadFailed(error: IronSourceError) {
                container.visibility = View.GONE
            }
        })
        // Clearing first keeps a single banner in the container when loadBanner runs on it again.
        container.removeAllViews()
        container.addView(banner)
        IronSource.loadBanner(banner)
    }

    companion object {
        private val instance = IronBannerUtils()

        fun getInstance() = instance
    }
}
