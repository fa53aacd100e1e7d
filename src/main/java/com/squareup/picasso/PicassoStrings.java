/*
 * Holds shared text as public static strings: log and error messages, keys, names, separators and
 * two format strings. There is no logic here. Many values are joined to other text, so their
 * leading and trailing spaces, commas, colons and quotes are part of the value.
 */
package com.squareup.picasso;

/**
 * Every field is public, static and non-final, so any code can reassign one at runtime and all
 * later readers see the new value.
 */
public class PicassoStrings {
    /**
     * The leading and trailing spaces are part of the value. Trimming it changes any text it is
     * joined into.
     */
    public static String greaterOrEqualSeparator = " >= ";
    public static String operaName = "Opera";
    /**
     * A fully qualified interface name, written as one dotted string; it has to stay spelled
     * exactly like the type it names, including case.
     */
    public static String adapterCreatorInterface = "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator";
    public static String defaultAudioSinkTag = "DefaultAudioSink";
    public static String closeBrace = "}";
    public static String onPlayStoreBindEvent = "on_play_store_bind";
    public static String changeBoundsClipProperty = "android:changeBounds:clip";
    public static String gpsTrackTag = "GPSTrack";
    public static String messageKey = "message";
    public static String acSuffix = "_ac";
    public static String nativeAdImageInterface = "com.google.android.gms.ads.internal.formats.client.INativeAdImage";
    /**
     * Starts with a comma and a space so it can follow an earlier field in joined text; the
     * trailing equals sign expects the value to come right after it.
     */
    public static String checkSTitleSeparator = ", checkSTitle=";
    public static String sSuffix = "_s";
    /**
     * Has spaces on both sides, so it sits between two values with no extra padding.
     */
    public static String threwSeparator = " threw ";
    public static String clearcutCloseError = "Could not close Clearcut output stream.";
    public static String googleSearchReferrerUrl = "android-app://com.google.android.googlequicksearchbox/https/www.google.com";
    public static String negativeTiffComponentCountError = "Negative tiff component count";
    public static String toStringFormingError = "Error forming toString output.";
    public static String jpegFilePrefix = "JPEG_";
    public static String emptyActionNameError = "Error on action: empty action name";
    public static String eventKey = "event";
    /**
     * Format string. It needs exactly one integer argument for %d.
     */
    public static String tagSizeErrorFormat = "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1";
    public static String extrasKey = "extras";
    /**
     * Begins with a space and ends with a period, so it goes right after a value at the end of a
     * sentence.
     */
    public static String lessThanZeroSuffix = " is less than zero.";
    public static String unableToLoadPrefix = "Unable to load ";
    public static String onAdClosedName = "onAdClosed";
    /**
     * Ends with a colon and a space, ready for a value to be appended.
     */
    public static String unsupportedAudioFormatError = "Audio format not supported: ";
    public static String playbackError = "Playback error";
    public static String installReferrerConnectedLog = "Install Referrer Service connected";
    public static String emptyString = "";
    public static String hideValidatorOverlayPath = "/hideValidatorOverlay";
    public static String pcKey = "pc";
    public static String idColumn = "_id";
    /**
     * Holds a closing quote, then text, then an opening quote, so the text before it must open a
     * quote and the text after it must close one.
     */
    public static String expectedIdMismatchSeparator = "' didn't match expected id '";
    public static String readGServicesError = "Unable to read GServices for: ";
    public static String webpAttributesLog = "getWebpAttributes starting with: ";
    public static String sdkVersionKey = "sdk-version";
    public static String setAppMeasurementConsentConfigName = "setAppMeasurementConsentConfig";
    /**
     * Format string. It needs one argument for %s.
     */
    public static String unsupportedCharsetFormat = "Unsupported charset when encoding %s";
    public static String backoffKey = "backoff";
    public static String deviceElapsedRealtimeKey = "deviceElapsedRealtime";
    public static String templateIdLoadedLog = "Adapter called onAdLoaded with template id ";
    public static String isMissingKey = "is_missing";
    /**
     * Selection fragment with a ? placeholder. Appending it needs one more bound argument, in the
     * matching position.
     */
    public static String originSelection = " and origin=?";
    /**
     * This is a string, not a number, so compare it as text.
     */
    public static String code3009 = "3009";
    public static String equalsSign = "=";
    public static String outHeightSeparator = ", outHeight: ";
    public static String pencilToolName = "Pencil";
    public static String prCode = "PR";
    /**
     * Ends with a colon and a space, so the index value follows directly.
     */
    public static String fromIndexLabel = "fromIndex: ";
    public static String signingBlockOffsetError = "APK Signing Block offset out of range: ";
    public static String notReadyState = "not_ready";
}
