/*
 * Groups unrelated text values as mutable public static fields, with no methods that use them. The
 * values include callback and method names, HTTP header names, log and error text, a cipher suite
 * name, a color code, a file name and two opaque values that are kept exactly as written. Any code
 * can reassign a field, and the change is seen by every later reader in the same class loader.
 * Several fields hold the same text as fields here or in other classes, but each field is
 * separate, so changing one changes only that one.
 */
package com.unity3d.services.ads.token.tracking;

public class TokenStrings {
    public static String encodedValue = "93eE6DMOIbdNN+XzPfwTeV3VtXW82G23sIL9X3G1CFc=";
    public static String elementPrefix = "Element ";
    public static String onCloseAdCallbackName = "$onCloseAd";
    /**
     * The name follows the standard cipher-suite naming that Java's JSSE uses, where ECDHE is the
     * key exchange, ECDSA the signature, AES_128_CBC the bulk cipher and SHA the MAC.
     */
    public static String tlsCipherSuite = "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA";
    public static String listImageValueExpression = "viewModels!!.listImage.value!!";
    public static String resetNotConnectedError = "Failed to reset data on the service: not connected to service";
    public static String zzhLookupName = "zzH";
    public static String disconnectedLog = "Unity Ads connectivity change: disconnected";
    public static String lruBitmapPoolName = "LruBitmapPool";
    public static String suggestIntentDataKey = "suggest_intent_data";
    /**
     * This uses the #AARRGGBB form that android.graphics.Color.parseColor reads: alpha FC (252 of
     * 255, nearly opaque), then F6 for each of red, green and blue.
     */
    public static String lightColorHex = "#FCF6F6F6";
    public static String coordinateSeparator = ", mCoordinate=";
    public static String encryptionCompressionError = "Combining encryption and compression is not supported";
    public static String commaSeparator = ", ";
    public static String cacheNoInternetLog = "Unity Ads cache: download cancelled, no internet connection available";
    public static String chiName = "chi";
    public static String appendMethodName = "append";
    public static String showOverlayPath = "/showOverlay";
    public static String zzdLookupName = "zzd";
    /**
     * The text equals lruBitmapPoolName above; the two fields are independent, so a change to one
     * does not reach the other.
     */
    public static String lruBitmapPoolTag = "LruBitmapPool";
    public static String translationXCurveUpwardsName = "translationXCurveUpwards";
    public static String cryptoGetHandleName = "CryptoUtils.getHandle";
    public static String closeParen = ")";
    public static String serverParametersLog = "Server parameters: ";
    public static String topicsObservationKey = "topics_should_record_observation";
    public static String declineLabel = "Decline";
    public static String contextKey = "context";
    /**
     * The header name is compared without regard to case under HTTP rules, but equals on this
     * String is case-sensitive.
     */
    public static String proxyAuthorizationHeader = "Proxy-Authorization";
    public static String tsiPrwKey = "tsi_prw";
    public static String googleTcKey = "google.c.a.tc";
    public static String mediaPlayerInfoLog = "AdMediaPlayerView MediaPlayer info: ";
    public static String toStringName = "toString";
    public static String adapterInitStartedEvent = "adapter_init_started";
    public static String appEventListenerInterface = "com.google.android.gms.ads.internal.client.IAppEventListener";
    public static String dot = ".";
    public static String encodedText = "dW5pdHlhZHMudW5pdHljaGluYS5jbg==";
    public static String debugSignalsIdFileName = "debug_signals_id.txt";
    /**
     * Like the other separator fields, it starts with a comma and a space and ends with "=", so
     * the value is appended directly after it.
     */
    public static String errorMessageSeparator = ", error message=";
    public static String appSeparator = ", app=";
    public static String fakeAppVersionWarning = "You are using a fake version of the app. For your own safety download the original one from www.vendor.example. Thanks";
    public static String zzyLookupName = "zzy";
    public static String srsltidParam = "srsltid";
    public static String clickDataNullLog = "Click data is null. No click is reported.";
    /**
     * The text equals zzdLookupName above, but it is held in a separate field.
     */
    public static String zzdMemberName = "zzd";

    /**
     * The constructor sets nothing, because every field is static and is initialized when the
     * class loads.
     */
    public TokenStrings() {
    }
}
