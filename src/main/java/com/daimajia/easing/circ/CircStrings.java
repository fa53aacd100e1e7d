/*
 * A flat set of unrelated strings, among them MIME types, keys, log and error messages,
 * separators, a path and a host name, gathered as static fields so code refers to them by name.
 */
package com.daimajia.easing.circ;

/**
 * These fields are public and not final, so they are not compile-time constants. Any code can
 * reassign them, and readers see the current value.
 */
public class CircStrings {
    /**
     * hevcMimeType and hevcVideoType hold equal text but are separate fields, so reassigning one
     * leaves the other as it was.
     */
    public static String hevcMimeType = "video/hevc";
    public static String hevcVideoType = "video/hevc";
    public static String showAdMainThreadError = "showAd must be called on the main UI thread.";
    public static String adSizesKey = "ad_sizes";
    public static String previousInitFailureError = "Unity Ads SDK failed to initialize due to previous failed reason";
    /**
     * An absolute path as text; nothing here checks that it exists.
     */
    public static String extSdCardPath = "/storage/extsdcard";
    public static String accountNameKey = "accountName";
    public static String appOpenInterstitialRendererName = "ThirdPartyRendererAppOpenInterstitial";
    /**
     * This is a single semicolon, usable as a separator.
     */
    public static String semicolonSeparator = ";";
    public static String usageGame = "USAGE_GAME";
    /**
     * This is a standard MessageDigest algorithm name.
     */
    public static String sha1Algorithm = "SHA-1";
    public static String mapType = "MAP";
    public static String resettableDeviceIdHashKey = "resettable_device_id_hash";
    /**
     * Java charset lookup ignores case, so this name matches UTF-8.
     */
    public static String utf8Charset = "utf-8";
    /**
     * This is a JVM method descriptor: a method that takes an Object and returns a String.
     */
    public static String getClassSimpleNameDescriptor = "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;";
    public static String dataKey = "data";
    public static String unthemedEntriesError = "Could not retrieve value from ThemedResourceCache#mUnthemedEntries";
    public static String deleteFailedPrefix = "failed to delete ";
    public static String timedOutEventParamsKey = "timed_out_event_params";
    /**
     * Starts with a literal dollar sign, which is ordinary text in a Java string.
     */
    public static String notesPinsFieldName = "$mNotesPins";
    public static String visibilityProperty = "android:visibility:visibility";
    /**
     * This key and the next share a colon-separated form that ends in enabled.
     */
    public static String requestIdInt32Key = "gads:request_id_int32:enabled";
    public static String templateSignalKey = "gads:nativeads:template_signal:enabled";
    public static String waitingForSizeState = "WAITING_FOR_SIZE";
    /**
     * Ends with a space, so the detail can be appended directly.
     */
    public static String deviceVolumeError = "Unhandled deviceVolume error: ";
    public static String nullLoadCallbackError = "LoadCallback cannot be null.";
    public static String zzamLookupName = "zzaM";
    /**
     * A bare host name with no scheme or path.
     */
    public static String unityAdsHost = "unityads.unity3d.com";
    public static String conditionalPropertiesError = "Failed to get conditional properties; remote exception";
    /**
     * Same text as ElasticStrings.commaSeparator, but each field is reassigned on its own.
     */
    public static String commaSeparator = ", ";
    public static String disposeH5AdError = "Could not dispose H5 ad, object ID does not exist";
    public static String trackingUrlsKey = "tracking_urls_and_actions";
    public static String adapterClassNameKey = "adapterClassName";
    /**
     * As a regular expression this matches a literal dot, for example with String.split.
     */
    public static String dotPattern = "\\.";
    public static String enumType = "ENUM";
    public static String healthMonitorName = "health_monitor";
    public static String noThanksLabel = "No thanks";
    public static String zzhLookupName = "zzh";
    /**
     * Ends with a space, ready for the view to be appended.
     */
    public static String savedFocusedViewLog = "requestFocus: Saved focused view ";
    public static String expiredEventParamsKey = "expired_event_params";
    public static String vorbisDecoderName = "OMX.google.vorbis.decoder";
    public static String unsentReportsWaitLog = "Waiting for send/deleteUnsentReports to be called.";
    /**
     * Begins with a space, so it reads correctly after preceding text.
     */
    public static String sameAppKeySuffix = " Same App Key.";
    /**
     * Starts with a space and ends with a full stop, so it fits after a name.
     */
    public static String notFoundSuffix = " not found.";
    /**
     * Ends with a space before whatever is appended.
     */
    public static String handleInvocationPrefix = "handleInvocation ";
}
