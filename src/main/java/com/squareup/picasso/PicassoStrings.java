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
    public static String CIcNBghbJ = " >= ";
    public static String CooiQixFF = "Opera";
    public static String DOCJ = "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator";
    public static String ELzUABVz = "DefaultAudioSink";
    public static String EoTlD = "}";
    public static String FHKCnbPTwR = "on_play_store_bind";
    public static String FgKedqEUndOb = "android:changeBounds:clip";
    public static String HJCqnevX = "GPSTrack";
    public static String JfVKtg = "message";
    public static String LKUT = "_ac";
    public static String MBPMdcrsvFvinO = "com.google.android.gms.ads.internal.formats.client.INativeAdImage";
    public static String MJHKUXgxMvPbMc = ", checkSTitle=";
    public static String MiNCoGXNLvRv = "_s";
    public static String MpVkAxaaNbP = " threw ";
    public static String ORMBBlR = "Could not close Clearcut output stream.";
    public static String OltBpSLkTp = "android-app://com.google.android.googlequicksearchbox/https/www.google.com";
    public static String TBVDyEEE = "Negative tiff component count";
    public static String TJVa = "Error forming toString output.";
    public static String UdzK = "JPEG_";
    public static String WbyJIXIYzydXKk = "Error on action: empty action name";
    public static String XCdiD = "event";
    /**
     * Format string. It needs exactly one integer argument for %d.
     */
    public static String XEiUycFyrbmxC = "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1";
    public static String YxSpBariJXMEVOf = "extras";
    public static String aTVozeXcC = " is less than zero.";
    public static String bmRrhwlkMp = "Unable to load ";
    public static String cmKljOHgOkRSGDd = "onAdClosed";
    public static String dGMnT = "Audio format not supported: ";
    public static String dnLjBcnPSP = "Playback error";
    public static String fCDATb = "Install Referrer Service connected";
    public static String fXaOsOgwBgYAiW = "";
    public static String iIGav = "/hideValidatorOverlay";
    public static String iwmZucSaUu = "pc";
    public static String jUwnCkA = "_id";
    public static String krYOP = "' didn't match expected id '";
    public static String liEGZSJYFg = "Unable to read GServices for: ";
    public static String lyEaXC = "getWebpAttributes starting with: ";
    public static String mKcHDM = "sdk-version";
    public static String mNqveUooNBo = "setAppMeasurementConsentConfig";
    /**
     * Format string. It needs one argument for %s.
     */
    public static String mpRKfuPqPv = "Unsupported charset when encoding %s";
    public static String mxDrYIAMQwwn = "backoff";
    public static String nZqwYi = "deviceElapsedRealtime";
    public static String pDHwSChzdKC = "Adapter called onAdLoaded with template id ";
    public static String pTwMojFgbuaG = "is_missing";
    /**
     * Selection fragment with a ? placeholder. Appending it needs one more bound argument, in the
     * matching position.
     */
    public static String qJZcOZWyL = " and origin=?";
    public static String qvnrwe = "3009";
    public static String sAwDftnDueCioDg = "=";
    public static String sPyi = ", outHeight: ";
    public static String slfIuMtAJ = "Pencil";
    public static String urzXJhEIdSd = "PR";
    public static String vWnJlN = "fromIndex: ";
    public static String zJAO = "APK Signing Block offset out of range: ";
    public static String zoXsNW = "not_ready";
}
