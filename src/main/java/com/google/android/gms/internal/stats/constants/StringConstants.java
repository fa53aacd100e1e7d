/*
 * Holds a flat set of public static String values under short descriptive names, grouped in two
 * blocks, with no behavior of their own. Other code reads each value by field name. None of the
 * fields is final, so an assignment at runtime replaces the value for every later reader in the
 * process.
 */
package com.google.android.gms.internal.stats.constants;

public class StringConstants {
    public static String AccountTypeCheckLog = "Checking account type status for ad personalization signals";
    public static String ClientApiBrokerTesterKey = "ClientApiBroker.getOutOfContextTester";
    public static String ColonSeparator = ":";
    public static String DoubleListPackedType = "DOUBLE_LIST_PACKED";
    /**
     * Unlike ColonSeparator, this and AndSeparator carry a space on each side, so joining "a",
     * EqualsSeparator and "b" gives "a = b".
     */
    public static String EqualsSeparator = " = ";
    public static String FirebaseName = "firebase";
    public static String FlickListeningLog = "Listening for flick gestures.";
    public static String FloatType = "FLOAT";
    /**
     * The %d placeholder needs an integer argument for String.format; formatting with 8 yields
     * "Invalid key size in bytes 8; HMAC key must be at least 16 bytes".
     */
    public static String HmacKeySizeError = "Invalid key size in bytes %d; HMAC key must be at least 16 bytes";
    public static String HmacSha256TagType = "HMAC_SHA256_256BITTAG";
    public static String InputKey = "input";
    public static String LocationIdKey = "location_id";
    /**
     * Ends with a space, like SourceSubfieldPrefix, so appended text follows directly after it.
     */
    public static String LossyConversionPrefix = "Lossy conversion from ";
    public static String Mp2pMimeType = "video/mp2p";
    public static String NewlineChar = "\n";
    public static String OneString = "1";
    public static String PivotYKey = "pivotY";
    public static String RemoteCallFailure007 = "#007 Could not call remote method.";
    /**
     * Holds the same text as RemoteCallFailure007. Both come from identical literals, so they
     * start as the same interned String, and both equals and == hold until either field is
     * reassigned.
     */
    public static String RemoteMethodErrorText = "#007 Could not call remote method.";
    public static String RemoveAdNoSaleKey = "removeadnosale";
    public static String RenameTmpFileError = "unable to rename the tmpfile to PersistedInstallation";
    public static String RequestAppOpenAdLog = "Requesting app open ad from adapter.";
    public static String ShortIdValue = "zzP";
    public static String SmartWKey = "smart_w";
    public static String SourceSubfieldPrefix = "Source subfield ";
    public static String SpringDotsIndicatorName = "SpringDotsIndicator";
    public static String UgSuffix = "_ug";
    public static String Uint64ListPackedType = "UINT64_LIST_PACKED";
    public static String UnityAdsLoadedUrlLog = "Unity Ads SDK finished loading URL inside WebView: ";
    public static String UpdateStatusTimeoutMessage = ". Update status(onEngLoadedTimeout) is ";
    public static String VideoMetaOnGmsgTag = "VideoMetaGmsgHandler.onGmsg";

    public static String AdsName = "Ads";
    public static String AndSeparator = " and ";
    public static String AppCompatDelegateName = "AppCompatDelegate";
    public static String BangChar = "!";
    public static String EmptyString = "";
    public static String FirebaseMessagingName = "FirebaseMessaging";
    public static String ListPopupWindowName = "ListPopupWindow";
    public static String NeoclassicalName = "Neoclassical";
    public static String QuoteCommaSuffix = "',";
    public static String ServiceKeyNamedPrefix = "ServiceKey(named=";
    public static String WearableAppPackage = "com.google.android.wearable.app";
}
