// Stand-in for Facebook Audience Network: AdError, why a load failed.
package com.facebook.ads;

/** Why an ad failed to load. */
public class AdError {
    /** The load named no placement. */
    public static final int INVALID_PLACEMENT = 1;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
