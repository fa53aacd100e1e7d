// Stand-in for Unity Ads (SDK not served): initialisation fails, no ad loads, no ad shows; each reports its failure callback.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private UnityAds() {
    }

    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { INITIALIZE_FAILED }

    public enum UnityAdsShowError { NOT_INITIALIZED }

    public enum UnityAdsShowCompletionState { }

    /**
     * Never initialises in this stub, unlike Unity Ads, which starts the SDK and reports success
     * or failure.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, "No Unity Ads SDK in this build"));
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        // No ad is ever fetched here; load always reports failure.
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "No Unity Ads SDK in this build"));
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        // Nothing is ever displayed here; show always reports failure.
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED, "No Unity Ads SDK in this build"));
    }
}
