/*
 * More unrelated strings kept as static fields: cache-folder and preference keys, log and error
 * fragments meant to be joined with other text, a header name, animation and system property names
 * and codec names.
 */
package com.daimajia.easing.elastic;

/**
 * These fields are public and not final, so any code can reassign them. The values are not inlined
 * as constants.
 */
public class ElasticStrings {
    public static String picassoCacheFolder = "picasso-cache";
    public static String rewardedPrecachePoolSizeKey = "gads:rewarded_precache_pool:size";
    public static String activeState = "Active";
    public static String thisLabel = "<this>";
    /**
     * Ends with an opening single quote; the appended text follows it directly.
     */
    public static String invalidTimeZoneError = "Invalid time zone indicator '";
    public static String notOnBackStackError = "Not on back stack";
    public static String piiKey = "pii";
    public static String androidTargetSdkKey = "android-target-sdk";
    public static String notSupportedSuffix = " is not supported";
    public static String showAction = "show";
    public static String userPropertyExpiredLog = "User property expired";
    /**
     * This matches the String form of Double.NEGATIVE_INFINITY.
     */
    public static String negativeInfinity = "-Infinity";
    /**
     * The two characters that can end a URL path: the query start and the fragment start.
     */
    public static String queryFragmentChars = "?#";
    public static String zzgLookupName = "zzG";
    /**
     * Leading and trailing spaces let a label sit between two values.
     */
    public static String blockSizeSeparator = " blockSize: ";
    public static String intentSourceKey = "INTENT_SOURCE";
    public static String eLetter = "E";
    /**
     * Starts with a comma and space so it can follow earlier text.
     */
    public static String pathSeparator = ", path=";
    public static String dispatcherName = "Dispatcher";
    public static String totalBitmapSizeLabel = "  Total Bitmap Size: ";
    /**
     * Ends with an opening double quote, written with a backslash escape.
     */
    public static String chunkSizeError = "expected chunk size and optional extensions but was \"";
    public static String gfeCanRetryHeader = "X-Google-GFE-Can-Retry";
    /**
     * Equal to CircStrings.commaSeparator but a separate field.
     */
    public static String commaSeparator = ", ";
    public static String oldiesName = "Oldies";
    public static String notSignInApiError = "Not a sign in API";
    /**
     * Spaces on both sides let it join two names.
     */
    public static String threwSeparator = " threw ";
    public static String downsamplerTag = "Downsampler";
    public static String bcmAvcTunnelDecoder = "OMX.bcm.vdec.avc.tunnel";
    /**
     * Kotlin source written as plain text; nothing here evaluates it.
     */
    public static String audioNoteJsonExpression = "Gson().toJson(audioNote)";
    /**
     * Like the time-zone message, ends with an opening single quote.
     */
    public static String precacheInvalidParameterError = "Precache invalid numeric parameter '";
    public static String javaExtDirsName = "JAVA_EXT_DIRS";
    public static String localDbFullLog = "Data loss, local db full";
    public static String schedulerResolutionProperty = "kotlinx.coroutines.scheduler.resolution.ns";
    /**
     * A View property name; ObjectAnimator resolves it to setTranslationX.
     */
    public static String translationXProperty = "translationX";
    public static String sourceKey = "source";
    /**
     * This is a hex RGB color string in #rrggbb form.
     */
    public static String darkGrayColorHex = "#2c2c2e";
    public static String dataCollectionDisabledLog = "Automatic data collection is disabled.";
    public static String noFragmentManagerSuffix = " not associated with a fragment manager.";
    public static String saiAppMeasurementEnabledKey = "gads:sai:app_measurement_enabled3";
    /**
     * This is the terminating zero-length chunk of HTTP/1.1 chunked transfer encoding, followed by
     * the final empty line.
     */
    public static String finalChunk = "0\r\n\r\n";
    public static String adUnitIdSetOnceError = "The ad unit ID can only be set once on AdView.";
    public static String encodedValue = "SXEqPPoGCAhkrwWNonsWzEV+zX6m6TBLFFDVOqk+hqA=";
    public static String emptyString = "";
}
