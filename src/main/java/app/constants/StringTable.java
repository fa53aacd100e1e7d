package app.constants;

/**
 * Shared literals; several keep leading or trailing spaces and punctuation so they can be
 * concatenated as they are, so edit them character for character.
 */
public class StringTable {
    public static String ANDROID = "android";
    public static String APP_OPEN_RENDER_ERROR = "Adapter failed to render app open ad.";
    public static String AD_SIZE_NULL_MSG = "ad size must not be null";
    public static String BOOL_LIST_PACKED_KEY = "BOOL_LIST_PACKED";
    public static String CALLBACK_NOT_METHOD_MSG = "Callback should be a method";
    public static String COMMA = ",";
    public static String CRLF = "\r\n";
    public static String DATA_KEY = "data";
    public static String DEBUG_INFO_KEY = "debug_info_other_private_dirty";
    public static String EMPTY = "";
    public static String EQUALS = "=";
    public static String EXIF_CLASS_NAME = "ExifInterface";
    public static String GMP_APP_ID_KEY = "gmp_app_id";
    public static String GMP_VERSION_KEY = "gmp_version";
    public static String GOT_SEPARATOR = " got ";
    public static String GPS = "gps";
    public static String GET_VALUE_METHOD = "getValue";
    public static String HEADER_MAPPING_ERROR = "Error mapping headers for the request";
    public static String HOLDER_KEY = "holder";
    public static String IMAGES = "images";
    public static String INSETS_ERROR_MSG = "Failed to get visible insets from AttachInfo ";
    public static String LATENCY = "latency";
    public static String LOAD_ACTION = "load";
    public static String MANUFACTURER_KEY = "manufacturer";
    public static String MIME_EAC3 = "audio/eac3";
    public static String MIME_WAV = "audio/wav";
    public static String ON_MENU_KEY_EVENT = "onMenuKeyEvent";
    public static String OS_ARCH_PREFIX = "os.arch:";
    public static String OS_NAME_KEY = "os.name";
    public static String PLAY_ACTION = "play";
    public static String PLATFORM_SUFFIX = " platform";
    public static String PRECACHE_ERROR_MSG = "Precache exception";
    public static String PUT_LONG_METHOD = "putLong";
    /**
     * Format string with one %s placeholder; String.format throws if no argument is passed for it.
     */
    public static String REGISTER_RECEIVER_MSG = "%s: registering receiver";
    public static String REQUIRE_ACTIVITY_CALL = "requireActivity()";
    public static String RESIZE_CALL = " resize(";
    /**
     * Also takes one %s argument.
     */
    public static String SCHEDULING_WORK_MSG = "Scheduling work with workSpecId %s";
    public static String SID_SUFFIX = "_sid";
    public static String SITE_URL = "https://apps.example/about";
    public static String SUGGEST_TEXT_1 = "suggest_text_1";
    public static String TEXT_TYPE = "TEXT";
    public static String TIMESCALE_PARAM = ";timescale=";
    /**
     * Ends one single-quoted value and opens another, so text placed after it sits inside quotes.
     */
    public static String TITLE_SEPARATOR = "', title='";
    public static String UPLOAD_ALARM = "UploadAlarm";
    public static String VIEW_PATH_KEY = "view_path";
    public static String VIEW_STATE_PREFIX = "mSavedViewRegistryState=";
    /**
     * ZZD_KEY and ZZD_KEY_2 hold the same text, so they are interchangeable wherever only the
     * string value is compared.
     */
    public static String ZZD_KEY = "zzd";
    public static String ZZD_KEY_2 = "zzd";
    public static String ZZE_KEY = "zze";
    public static String ZZW_KEY = "zzw";
    public static String ATTOK = "attok";
}
