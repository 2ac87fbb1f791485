// Plain stand-in for the ironSource SDK's IronSource entry point: init, the activity lifecycle
// calls, one interstitial and banners. Nothing is fetched: after init a load succeeds at once, a
// show reports opened and showed at once and the close after a short display time, posted on the
// main looper, as a user would close it; every other callback runs on the calling thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    /**
     * The SDK's AD_UNIT also has BANNER.
     */
    public enum AD_UNIT {REWARDED_VIDEO, INTERSTITIAL, OFFERWALL}

    private static boolean initialized;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;
    private static final long DISPLAY_MS = 1000;

    /**
     * An empty app key leaves the SDK uninitialized and the listener uncalled, as the SDK does.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        initialized = true;
        if (listener != null) {
            listener.onInitializationComplete();
        }
    }

    // Nothing is playing that a pause or resume would affect.
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (!initialized) {
            if (listener != null) {
                listener.onInterstitialAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_INIT_FAILED, "init not called"));
            }
            return;
        }
        interstitialReady = true;
        if (listener != null) {
            listener.onInterstitialAdReady();
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Shows the loaded interstitial once; without one the show fails.
     */
    public static void showInterstitial() {
        InterstitialListener listener = interstitialListener;
        boolean ready = interstitialReady;
        interstitialReady = false;
        if (listener == null) {
            return;
        }
        if (!ready) {
            listener.onInterstitialAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "no ads to show"));
            return;
        }
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        new Handler(Looper.getMainLooper()).postDelayed(listener::onInterstitialAdClosed, DISPLAY_MS);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        BannerListener listener = banner.getBannerListener();
        if (!initialized) {
            if (listener != null) {
                listener.onBannerAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_INIT_FAILED, "init not called"));
            }
            return;
        }
        banner.showAd();
        if (listener != null) {
            listener.onBannerAdLoaded();
        }
    }
}
