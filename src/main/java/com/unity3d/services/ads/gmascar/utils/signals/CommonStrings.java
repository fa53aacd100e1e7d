/*
 * Holds a flat table of text values with no behavior of its own: log messages, configuration keys,
 * property and field names, a MIME type, a charset name and a file mode. Every field is a public
 * static String that is not final, so any code can reassign it, and every later read in the
 * process sees the new text. Because the fields are not compile-time constants, the compiler does
 * not copy their text into the classes that read them, and they cannot be used as switch case
 * labels.
 */
package com.unity3d.services.ads.gmascar.utils.signals;

/**
 * All members are static, so an instance carries no state and nothing here needs to be created
 * before use.
 */
public class CommonStrings {
    public static String requireContextCall = "requireContext()";
    /**
     * The text ends with a colon and a space, so a value concatenated after it is set off by one
     * space, as in "connectivity changed, isConnected: true".
     */
    public static String connectivityChangedLog = "connectivity changed, isConnected: ";
    public static String referrerMissingParamsLog = "Activity created with data 'referrer' without required params";
    /**
     * This is a comma followed by one space; TokenStrings.commaSeparator holds the same text in a
     * separate field, so reassigning one leaves the other unchanged.
     */
    public static String separator = ", ";
    public static String doritosImmediateEnabledKey = "gads:signals:doritos:v2:immediate:enabled";
    public static String listenerTagF = "zzf";
    public static String attachInfoFieldName = "mAttachInfo";
    public static String filterTypeKey = "filter_type";
    public static String notMediaViewError = "View is not an instance of MediaView";
    public static String externalSdcardPath = "/mnt/media_rw/sdcard1";
    public static String fontKey = "font";
    public static String ldlSuffix = "_ldl";
    public static String recordingPathPrefix = "/rec_";
    /**
     * This is the text "1", not an int, so comparisons must use equals on strings; "0" in the
     * field zero works the same way.
     */
    public static String one = "1";
    public static String systemJobServiceName = "SystemJobService";
    public static String rotationYProperty = "rotationY";
    public static String malformedDolbyVisionLog = "Ignoring malformed Dolby Vision codec string: ";
    public static String mraidInitialSizeFallbackKey = "gads:mraid:initial_size_fallback";
    public static String cpuCountKey = "cpuCount";
    public static String measurementDoubleFlag = "measurement.test.double_flag";
    public static String actionKey = "action";
    public static String versionMarkerMissingMessage = "Version marker missing from extras";
    public static String adFieldEnifdKey = "adFieldEnifd";
    public static String zero = "0";
    public static String serviceForPrefix = "The service for ";
    public static String fromContainerSeparator = " from container ";
    public static String iconKey = "icon";
    public static String highestLevelSupportedLog = "mHighestLevelSupportedForInApp: ";
    public static String triggerEventNameKey = "trigger_event_name";
    /**
     * The brace opened here is not closed, so text built from this prefix needs the value and a
     * closing brace appended after it.
     */
    public static String logResponsePrefix = "LogResponse{nextRequestWaitMillis=";
    public static String unregisteringReceiverLog = "Unregistering broadcast receiver";
    public static String inconsistentStatePrefix = "Inconsistent state ";
    public static String fetchingRemoteConfigLog = "Fetching remote configuration";
    public static String zzaLookupName = "zzA";
    public static String hexNullMessage = "hex == null";
    public static String scrollXProperty = "scrollX";
    public static String versionLetter = "v";
    public static String adapterClassNameKey = "adapterClassName";
    public static String builderBuildSuffix = "Builder().build()";
    public static String gmsPackageName = "com.google.android.gms";
    public static String readMode = "r";
    public static String g711MulawMimeType = "audio/g711-mlaw";
    /**
     * "UTF-8" is a charset name that java.nio.charset.Charset.forName accepts, and it names the
     * same charset as StandardCharsets.UTF_8.
     */
    public static String utf8Charset = "UTF-8";
    public static String gesturesErrorLoggingKey = "gads:gestures:errorlogging:enabled";
    public static String analyticsLabelKey = "analyticsLabel";
    public static String endedAtSeparator = ", endedAt=";

    /**
     * The constructor does nothing, because the class has no instance fields to set.
     */
    public CommonStrings() {
    }
}
