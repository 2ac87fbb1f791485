/*
 * Shows a Smaato 300x250 banner inside a given container, or hides the container when the
 * configuration disables ads. The shared INSTANCE keeps the latest activity, container and banner
 * view, and each loadBanner call overwrites all three. Ad events reach a listener whose methods do
 * nothing.
 */
package com.altenor.apps.xuefeng.Smatto;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.altenor.apps.xuefeng.ConfigEntity;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

/**
 * Loads Smaato banner ads.
 */
public final class SmattoBannerUtils {
    /**
     * A single shared instance. Its fields always point to the most recent call's views.
     */
    public static SmattoBannerUtils INSTANCE = new SmattoBannerUtils();
    /**
     * {@link BannerView}.
     */
    public BannerView bannerView;
    /**
     * {@link Activity}.
     */
    public Activity context;
    public LinearLayout llAds;

    /**
     * load banner.
     *
     * @param mContext {@link Activity}
     * @param llAds    {@link LinearLayout}
     */
    public final void loadBanner(final Activity mContext, final LinearLayout llAds) {
        this.context = mContext;
        this.llAds = llAds;

        // When ads are disabled the container is hidden, but the fields set above still keep the
        // latest activity and container.
        if (ConfigEntity.INSTANCE.isDisableAds()) {
            llAds.setVisibility(View.GONE);
        } else {
            // A new BannerView is created on every call, replacing the reference to any earlier
            // one.
            bannerView = new BannerView(mContext);
            bannerView.setEventListener(new BannerView.EventListener() {
                @Override
                public void onAdLoaded(BannerView bannerView) {
                }

                @Override
                public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
                }

                @Override
                public void onAdImpression(BannerView bannerView) {
                }

                @Override
                public void onAdClicked(BannerView bannerView) {
                }

                @Override
                public void onAdTTLExpired(BannerView bannerView) {
                }
            });
            // The load is started before the view is added, and the view is added without waiting
            // for the ad to finish loading.
            bannerView.loadAd("133255380", BannerAdSize.MEDIUM_RECTANGLE_300x250);

            // Any earlier content is removed first, so repeated calls never stack several banners
            // in one container.
            this.llAds.removeAllViews();
            this.llAds.addView(bannerView);
        }
    }
}
