// Stand-in for Facebook Audience Network InterstitialAd (SDK not served): never loads; each load reports onError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /** Reports onError on the main looper: there is no ad network here. */
    public void loadAd(InterstitialLoadAdConfig config) {
        if (config != null && config.listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> config.listener.onError(this, new AdError(1001, "No fill")));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always false and shows nothing; Audience Network shows a loaded interstitial.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }

    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
