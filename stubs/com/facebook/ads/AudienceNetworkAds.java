// Stand-in for Facebook AudienceNetworkAds (SDK not served): initialisation that starts nothing.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Does nothing here; Audience Network initialises its SDK.
     */
    public static void initialize(Context context) {
    }
}
