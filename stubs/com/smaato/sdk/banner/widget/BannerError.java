// Plain stand-in for the Smaato SDK's BannerError: why a banner did not load.
package com.smaato.sdk.banner.widget;

public enum BannerError {
    /**
     * Smaato's enum has more values.
     */
    INVALID_REQUEST
}
