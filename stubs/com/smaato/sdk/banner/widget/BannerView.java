// Plain stand-in for the Smaato SDK's BannerView: a plain view that "loads" at once, taking the
// requested size as a plain block, and reports through its listener on the calling thread.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.smaato.sdk.banner.ad.BannerAdSize;

public class BannerView extends View {
    private EventListener eventListener;

    public BannerView(Context context) {
        super(context);
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    /**
     * A request without an ad space id fails; any other loads.
     */
    public void loadAd(String adSpaceId, BannerAdSize size) {
        if (TextUtils.isEmpty(adSpaceId)) {
            if (eventListener != null) {
                eventListener.onAdFailedToLoad(this, BannerError.INVALID_REQUEST);
            }
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(Math.round(size.widthDp * density), Math.round(size.heightDp * density)));
        setBackgroundColor(Color.LTGRAY);
        if (eventListener != null) {
            eventListener.onAdLoaded(this);
        }
    }

    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }
}
