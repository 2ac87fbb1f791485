// Plain stand-in for the Smaato SDK's BannerAdSize: the banner sizes the app asks for, in dp.
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    /**
     * Smaato's enum has more sizes.
     */
    MEDIUM_RECTANGLE_300x250(300, 250);

    public final int widthDp;
    public final int heightDp;

    BannerAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
