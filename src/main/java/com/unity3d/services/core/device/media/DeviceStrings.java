/*
 * Collects text used for device, media, ad, security and messaging work as public static String
 * fields that no code here reads. Values include interface descriptor names, MIME types, cipher
 * suite and digest names, log and error messages, and two String.format patterns. The fields are
 * not final, so an assignment anywhere changes the value for all later readers. The format
 * patterns need their argument count to match their %s count.
 */
package com.unity3d.services.core.device.media;

public class DeviceStrings {
    /**
     * The single quote opened here is not closed, so text built from this field needs the value
     * and a closing quote added after it.
     */
    public static String typeQuoteSeparator = ", type='";
    public static String mediaPlayerPlayLog = "AdMediaPlayerView play";
    /**
     * This holds the string "13", not a number; parse it with Integer.parseInt to get 13.
     */
    public static String thirteen = "13";
    public static String adManagerInterface = "com.google.android.gms.ads.internal.client.IAdManager";
    public static String sslDhAnonCipherSuite = "SSL_DH_anon_WITH_DES_CBC_SHA";
    public static String adSourceInstanceIdLabel = "Ad Source Instance ID";
    public static String callToActionKey = "call_to_action";
    public static String readOnlyCollectionError = "Operation is not supported for read-only collection";
    public static String wrongBinderDescriptorError = "Got binder with a wrong descriptor";
    public static String valueKey = "value";
    public static String referrerNameKey = "referrer_name";
    public static String mediaInfoMetadataUpdateEvent = "MEDIA_INFO_METADATA_UPDATE";
    public static String dynamiteLoaderCreateError = "Failed to create IDynamiteLoader.";
    public static String tidKey = "tid";
    public static String blockKey = "block";
    public static String firebaseMessagingName = "FirebaseMessaging";
    public static String additionalSkusKey = "additionalSkus";
    public static String zzeLookupName = "zze";
    public static String unexpectedTypeError = "Expected a Class, ParameterizedType, or GenericArrayType, but <";
    /**
     * firebaseMessagingName and firebaseMessagingService hold the same text, which also matches
     * BannerConfigStrings.firebaseMessagingTag, but all three can be reassigned separately.
     */
    public static String firebaseMessagingService = "FirebaseMessaging";
    public static String headersKey = "headers";
    public static String rewardedVideoAdType = "REWARD_BASED_VIDEO_AD";
    public static String apiKeyHeader = "x-goog-api-key";
    public static String imageLengthTag = "ImageLength";
    public static String thisReceiverName = "<this>";
    public static String cannotShowRewardedLog = "Cannot show rewarded video.";
    /**
     * This is a single space character, kept as its own field for joining pieces of text.
     */
    public static String space = " ";
    public static String hideCustomViewError = "Could not get ad overlay when hiding custom view.";
    public static String skuSerializedDocIdListKey = "SKU_SERIALIZED_DOCID_LIST";
    public static String rawFolder = "raw";
    public static String puPrefix = "pu";
    public static String webmExtension = ".webm";
    public static String opusMimeType = "audio/opus";
    public static String existingInstanceIdentifierKey = "existing_instance_identifier";
    public static String openedAdUnitActivityLog = "Opened AdUnitActivity with: ";
    public static String gmsServiceBrokerInterface = "com.google.android.gms.common.internal.IGmsServiceBroker";
    public static String emptyValue = "";
    public static String defaultHttpDataSourceName = "DefaultHttpDataSource";
    public static String eclecticName = "Eclectic";
    /**
     * With String.format, each %s takes the next argument, so ("a", "b", "c") gives "abc"; with
     * fewer than three arguments, format throws MissingFormatArgumentException, and any extra
     * arguments are ignored.
     */
    public static String tripleFormat = "%s%s%s";
    public static String performanceKey = "performance";
    public static String afmaVersionKey = "afmaVersion";
    /**
     * This closes one bracket and opens another, so text built with it needs a value before and
     * after it and a closing "]" at the end.
     */
    public static String bracketForSeparator = "] for [";
    public static String sha1ShortName = "SHA1";
    /**
     * This takes three arguments in order: format(keysetFormat, "x", "y", 5) gives
     * "(annotations=x, entries=y, primaryKeyId=5)".
     */
    public static String keysetFormat = "(annotations=%s, entries=%s, primaryKeyId=%s)";
    public static String measurementEnabledFromApiKey = "measurement_enabled_from_api";
    /**
     * The text equals sha1ShortName above; both lack the hyphen in "SHA-1", so equals comparisons
     * with that form fail.
     */
    public static String sha1AlgorithmName = "SHA1";
    public static String tinkPrefix = "TINK";
    public static String searchV2Key = "search_v2";

    /**
     * The constructor has no body, because the class keeps only static fields.
     */
    public DeviceStrings() {
    }
}
