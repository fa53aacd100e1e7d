package com.daimajia.easing.elastic;

/**
 * These fields are public and not final, so any code can reassign them. The values are not inlined
 * as constants.
 */
public class ElasticStrings {
    public static String DyCUxnYNyCq = "picasso-cache";
    public static String EvJhfH = "gads:rewarded_precache_pool:size";
    public static String ExFygBTbsN = "Active";
    public static String GvqBfPfa = "<this>";
    public static String ISFngZv = "Invalid time zone indicator '";
    public static String JcCLtdhG = "Not on back stack";
    public static String KGTYSKjsNr = "pii";
    public static String KubQrIgHDcFWM = "android-target-sdk";
    public static String KyQdFdVsbbtdjn = " is not supported";
    public static String NRWQKer = "show";
    public static String Niy = "User property expired";
    /**
     * This matches the String form of Double.NEGATIVE_INFINITY.
     */
    public static String OelQuI = "-Infinity";
    public static String PSNHVGkedhSfQRu = "?#";
    public static String QJETlLTnIRGrt = "zzG";
    public static String QcdSRe = " blockSize: ";
    public static String RzgFALaI = "INTENT_SOURCE";
    public static String TcWDdmpu = "E";
    public static String VddqHH = ", path=";
    public static String WOxihFrJmcGRlol = "Dispatcher";
    public static String WUuE = "  Total Bitmap Size: ";
    public static String XXrpTjcekhIew = "expected chunk size and optional extensions but was \"";
    public static String YDK = "X-Google-GFE-Can-Retry";
    public static String bVYbEQh = ", ";
    public static String bcFhLMZ = "Oldies";
    public static String bfQsXMatrxCtdu = "Not a sign in API";
    public static String fhoLtAmUY = " threw ";
    public static String gTWBw = "Downsampler";
    public static String hmlcmXexAMp = "OMX.bcm.vdec.avc.tunnel";
    public static String ixsswXloLBxTv = "Gson().toJson(audioNote)";
    public static String jHVcJkcycWpOcK = "Precache invalid numeric parameter '";
    public static String lihLXBZZPfdvhvC = "JAVA_EXT_DIRS";
    public static String mCCEz = "Data loss, local db full";
    public static String ndkxJlbyNp = "kotlinx.coroutines.scheduler.resolution.ns";
    public static String oPqxUhzCqNWRgQ = "translationX";
    public static String oTWUBrJY = "source";
    /**
     * This is a hex RGB color string in #rrggbb form.
     */
    public static String ombTqXIAXNY = "#2c2c2e";
    public static String pDtLrXhgQSEq = "Automatic data collection is disabled.";
    public static String pEahAzSVWLZHml = " not associated with a fragment manager.";
    public static String sQYQQTPUd = "gads:sai:app_measurement_enabled3";
    /**
     * This is the terminating zero-length chunk of HTTP/1.1 chunked transfer encoding, followed by
     * the final empty line.
     */
    public static String sWCg = "0\r\n\r\n";
    public static String tNNuMclR = "The ad unit ID can only be set once on AdView.";
    public static String wbUuyLtweKEEyo = "SXEqPPoGCAhkrwWNonsWzEV+zX6m6TBLFFDVOqk+hqA=";
    public static String yhJv = "";
}
