// Plain stand-in for the ironSource SDK's IronSourceError: a code and a message.
package com.ironsource.mediationsdk.logger;

/**
 * Unlike ironSource's class, this stub has no getErrorCode or getErrorMessage.
 */
public class IronSourceError {
    public static final int ERROR_CODE_INIT_FAILED = 508;
    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
