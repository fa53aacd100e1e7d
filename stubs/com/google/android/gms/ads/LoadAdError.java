// Stand-in for Google Mobile Ads LoadAdError (SDK not served): the error every ad load reports here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The only answer of this stand-in: there is no ad SDK, so nothing is filled. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad SDK in this build");
    }

    /**
     * No domain or response info, unlike the SDK's constructor.
     */
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
