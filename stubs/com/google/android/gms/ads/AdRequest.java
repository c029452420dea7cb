// Stand-in for Google Mobile Ads (old API): AdRequest, here only the error codes that a failed load reports.
package com.google.android.gms.ads;

/** The error codes that a failed ad load passes to its listener. */
public final class AdRequest {
    /** The request was invalid, e.g. it named no ad unit. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }
}
