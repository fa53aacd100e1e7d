package com.daimajia.easing.circ;

/**
 * These fields are public and not final, so they are not compile-time constants. Any code can
 * reassign them, and readers see the current value.
 */
public class CircStrings {
    public static String AHzQyDHPuDk = "video/hevc";
    public static String AsWX = "video/hevc";
    public static String BOFGAQkRUNG = "showAd must be called on the main UI thread.";
    public static String CyCyWRgMPa = "ad_sizes";
    public static String DYafFsapxnzaazL = "Unity Ads SDK failed to initialize due to previous failed reason";
    public static String DeARmMfawYo = "/storage/extsdcard";
    public static String EUXWR = "accountName";
    public static String GKUwDScRdf = "ThirdPartyRendererAppOpenInterstitial";
    /**
     * This is a single semicolon, usable as a separator.
     */
    public static String GNptXEa = ";";
    public static String HMRC = "USAGE_GAME";
    /**
     * This is a standard MessageDigest algorithm name.
     */
    public static String HQHbKwpxMZh = "SHA-1";
    public static String ITIq = "MAP";
    public static String MLnIyUmLrNelo = "resettable_device_id_hash";
    /**
     * Java charset lookup ignores case, so this name matches UTF-8.
     */
    public static String NhJdJcZQ = "utf-8";
    /**
     * This is a JVM method descriptor: a method that takes an Object and returns a String.
     */
    public static String ONXlScZlptzXO = "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;";
    public static String RuWySvbCCzVBAHP = "data";
    public static String SGTAOKPsfHzkyuE = "Could not retrieve value from ThemedResourceCache#mUnthemedEntries";
    public static String SRmpUCKRzzhKAIT = "failed to delete ";
    public static String TrLD = "timed_out_event_params";
    public static String VXAjGusCTvWZaOT = "$mNotesPins";
    public static String VfnQbHy = "android:visibility:visibility";
    public static String VlHFsZsRBb = "gads:request_id_int32:enabled";
    public static String WQZmvPX = "gads:nativeads:template_signal:enabled";
    public static String WolOWRUV = "WAITING_FOR_SIZE";
    public static String XPnaZvlG = "Unhandled deviceVolume error: ";
    public static String ZBYVafsTI = "LoadCallback cannot be null.";
    public static String aVQuNkCl = "zzaM";
    public static String caLYKZYYohPONC = "unityads.unity3d.com";
    public static String gxA = "Failed to get conditional properties; remote exception";
    public static String hpUJE = ", ";
    public static String imLCGl = "Could not dispose H5 ad, object ID does not exist";
    public static String isMccrpwmY = "tracking_urls_and_actions";
    public static String jMvURV = "adapterClassName";
    /**
     * As a regular expression this matches a literal dot, for example with String.split.
     */
    public static String oooGdEWu = "\\.";
    public static String oxyjCHW = "ENUM";
    public static String qvWdxUlEHZezLA = "health_monitor";
    public static String qyugLK = "No thanks";
    public static String rmyRNeYKzUQ = "zzh";
    public static String swlXSFy = "requestFocus: Saved focused view ";
    public static String tPnXeZ = "expired_event_params";
    public static String uqsKxHQtqo = "OMX.google.vorbis.decoder";
    public static String vZuwpsRr = "Waiting for send/deleteUnsentReports to be called.";
    public static String wgZjKkOI = " Same App Key.";
    public static String woxwoxhWlI = " not found.";
    public static String xRhFpzYkkta = "handleInvocation ";
}
