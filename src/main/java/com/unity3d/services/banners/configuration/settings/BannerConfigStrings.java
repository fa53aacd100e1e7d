/*
 * Stores configuration keys, log and error fragments, algorithm and property names, and color
 * codes as public static String fields with no logic. The fields are not final, so their text can
 * change at run time, and every reader sees the value current when it reads. Some fields begin
 * with a space so they can be concatenated directly after a value.
 */
package com.unity3d.services.banners.configuration.settings;

public class BannerConfigStrings {
    public static String disableAdidValuesKey = "gads:disable_adid_values_in_ms";
    public static String errSuffix = "_err";
    public static String viewKey = "view";
    public static String charsetKey = "charset";
    public static String emptyString = "";
    /**
     * The leading space separates this text from a value placed before it: "abc" followed by this
     * field gives "abc does not match to required \"type/subtype\" format".
     */
    public static String typeSubtypeFormatError = " does not match to required \"type/subtype\" format";
    public static String forInLetNameError = "Variable name in FOR_IN_LET must be a string";
    public static String oneValue = "1";
    public static String gpsDestDistanceTag = "GPSDestDistance";
    public static String firebaseMessagingTag = "FirebaseMessaging";
    public static String zzgLookupName = "zzg";
    public static String getObjectName = "getObject";
    public static String runningState = "RUNNING";
    public static String alphaProperty = "alpha";
    public static String textSeparator = " text=";
    public static String analyticsCollectionEnabledKey = "firebase_analytics_collection_enabled";
    /**
     * When passed to String.split, this text is read as a regular expression, and a bare | matches
     * the empty string, so the result splits between every character; Pattern.quote gives a
     * literal pipe.
     */
    public static String pipeSeparator = "|";
    public static String threadName = "thread";
    /**
     * "SHA-1" is a standard java.security.MessageDigest algorithm name, and the hyphen makes it
     * unequal to the "SHA1" text in DeviceStrings.
     */
    public static String sha1Algorithm = "SHA-1";
    public static String ivMoreKey = "ivMore";
    public static String experimentIdNotNumberError = "Experiment ID is not a number";
    public static String zziLookupName = "zzi";
    public static String mediumTemplateName = "medium_template";
    public static String breadCrumbShortTitleLabel = " mBreadCrumbShortTitleText=";
    public static String filesPathName = "files-path";
    /**
     * This six-digit #RRGGBB form has no alpha, so android.graphics.Color.parseColor treats it as
     * fully opaque: red 0x3E = 62, green 0x39 = 57, blue 0x43 = 67.
     */
    public static String darkColorHex = "#3E3943";
    /**
     * The leading space lets a name be placed directly before this text when the message is built.
     */
    public static String missingDatabaseConfigError = " is missing in the database configuration.";
    public static String mediaPlayerCompletionLog = "AdMediaPlayerView completion";
    public static String fragmentPrefix = "Fragment ";
    public static String attemptNumberKey = "attemptNumber";
    /**
     * The parenthesis is left open, so a number and ")" must follow when the text is built.
     */
    public static String experimentIdPrefix = "experiment_id(";
    public static String listIteratorClassName = "java.util.ListIterator";
    public static String userPropertyTooLongLog = "User property too long for local database. Sending directly to service";
    public static String translationZProperty = "translationZ";
    public static String setCookieMethod = "setCookie";
    public static String tagForUnderAgeKey = "tag_for_under_age_of_consent";
    public static String appendParamUrlError = "Unable to append parameter to URL: ";
    public static String marketDetailsUrl = "market://details?id=com.google.android.gms.ads";
    public static String invalidInternalRepresentationError = "Invalid internal representation - full";
    public static String zzkLookupName = "zzk";
    public static String presetSizesInvalidError = "None of the preset sizes is valid: ";
    /**
     * The text equals CommonStrings.g711MulawMimeType and DeviceStrings has similar MIME fields,
     * but each class keeps its own copy.
     */
    public static String g711MulawMime = "audio/g711-mlaw";
    public static String musicAppStorageDirLog = "getMusicAppStorageDir: ok2";

    /**
     * The constructor is empty; the static fields are set when the class initializes, not when an
     * instance is created.
     */
    public BannerConfigStrings() {
    }
}
