/*
 * Holds a large set of text values for caching, media, messaging, SQL, date formatting and error
 * reporting as public static String fields, with no methods that read them. Some fields are
 * patterns that carry their own rules: a SimpleDateFormat pattern, an SQL selection with one
 * placeholder, and a regular expression for false-like values. Others are prefixes and separators
 * with an open bracket or brace that text built from them must close. Every field is mutable and
 * is not a compile-time constant, so its current value is read each time it is used.
 */
package com.unity3d.services.core.misc.strings;

public class MiscStrings {
    public static String lairSuffix = "_lair";
    public static String enumType = "ENUM";
    /**
     * The brace is not closed here, so text built from this prefix needs the key value and a
     * closing "}" after it.
     */
    public static String dataCacheKeyPrefix = "DataCacheKey{sourceKey=";
    public static String failedToAccessError = "Failed to access ";
    public static String floatClassName = "java.lang.Float";
    public static String aiSuffix = "_ai";
    public static String drawableErrorLog = "Error while getting drawable.";
    public static String missingPropertiesError = "Missing required properties:";
    public static String unrecognizedUriError = "Failed to obtain context or unrecognized Uri format for: ";
    /**
     * In SimpleDateFormat, HH is the hour from 0 to 23 and mm is the minute, so 2:05 in the
     * afternoon is formatted as "14:05", with no date and no AM/PM marker.
     */
    public static String hourMinuteFormat = "HH:mm";
    public static String exceptionKey = "exceptionkey";
    public static String inadequateSecurityError = "INADEQUATE_SECURITY";
    public static String pngMimeType = "image/png";
    public static String childAtomSizeError = "childAtomSize must be positive";
    public static String zzkLookupName = "zzk";
    public static String centerCropPrefix = "centerCrop:";
    public static String dictionaryPrefixError = "invalid dictionary: prefix not unique";
    public static String cloneableClassName = "java.lang.Cloneable";
    public static String valueTooLongLog = "Value is too long; discarded. Value kind, name, value length";
    public static String appendMethodName = "append";
    /**
     * The single ? is an SQL bind placeholder, so exactly one selection argument must be supplied;
     * for example, {"42"} selects rows where kind is 1 and image_id is 42.
     */
    public static String imageIdQuery = "kind = 1 AND image_id = ?";
    public static String firebaseMessagingLabel = "FirebaseMessaging";
    public static String deviceModelName = "TB3-730F";
    public static String setCookieHeader = "set-cookie";
    public static String downloadStartedState = "DOWNLOAD_STARTED";
    public static String sdkCoreLocationKey = "gads:sdk_core_location";
    public static String configUpdateStreamError = "CONFIG_UPDATE_STREAM_ERROR";
    public static String viewSignalsError = "Failed to get view signals.";
    public static String onDestroyName = "onDestroy";
    public static String colon = ":";
    public static String responseStreamingHeader = "X-Accept-Response-Streaming";
    /**
     * This is one long warning sentence and contains escaped double quotes around true; its text
     * is used as it stands and has no parts to fill in.
     */
    public static String layoutTransitionScrollWarning = "Page(s) contain a ViewGroup with a LayoutTransition (or animateLayoutChanges=\"true\"), which interferes with the scrolling animation. Make sure to call getLayoutTransition().setAnimateParentHierarchy(false) on all ViewGroups with a LayoutTransition before an animation is started.";
    public static String executionSuffix = " execution";
    public static String settingManagerInterface = "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager";
    /**
     * Starts with a comma and a space and ends with "=", so the class value goes directly after it
     * when text is built.
     */
    public static String transcodeClassSeparator = ", transcodeClass=";
    /**
     * The anchors make the whole input match one of the alternatives: "0", "false", "f", "no", "n"
     * or "off", or an empty input through the last empty alternative. The match is case-sensitive,
     * so "False" or "OFF" fails unless Pattern.CASE_INSENSITIVE is used.
     */
    public static String falseValuePattern = "^(0|false|f|no|n|off|)$";
    public static String applicationBuildKey = "application_build";
    public static String interstitialMultiWindowKey = "gad:interstitial_for_multi_window";
    public static String multiInstanceInvalidationInterface = "androidx.room.IMultiInstanceInvalidationService";
    public static String textNoteViewTextKey = "text_note_view3.text";
    /**
     * Opens a bracket and ends with a space, so a value and a closing "]" need to follow when text
     * is built from it.
     */
    public static String pBracketPrefix = "[p: ";
    public static String iteratorRemoveError = "You must call next() before you can remove an element";
    public static String transactionSuccessful = "TRANSACTION SUCCESSFUL";
    /**
     * Unlike colon, which holds only ":", this includes a trailing space, so a value appended
     * after it is separated by one space.
     */
    public static String colonSpace = ": ";
    public static String adapterNullAdError = "Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.";
    public static String nullContextIgnoredLog = "Context is null, ignoring.";
    public static String adImpressionEvent = "ad_impression";
    public static String allowGeneratedRepliesKey = "android.support.allowGeneratedReplies";
    public static String infiniteLoopError = "Can not be less than -1, -1 is infinite loop";
    public static String emptyText = "";
    public static String workerClassNameKey = "worker_class_name";
    public static String tokenSrrKey = "token_srr";
    public static String rewardedAdUnitIdError = "Ad unit ID should not be null for rewarded video ad.";
    public static String refreshTokenKey = "refreshToken";
    public static String nativeExpressType = "NATIVE_EXPRESS";
    public static String deviceHwvnsName = "HWVNS-H";

    /**
     * The constructor has no statements; all data lives in the static fields above.
     */
    public MiscStrings() {
    }
}
