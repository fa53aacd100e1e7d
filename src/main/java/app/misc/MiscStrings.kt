/*
 * Holds more string constants used as lookup keys, log tags, MIME types, flag names and messages.
 * Some names share the same text: xValueA and xValueB are both "x", zzfKeyA and zzfKeyB are both
 * "zzf", and closedState matches the constant of that name in AdStrings. They stay separate
 * constants, so editing one leaves the others unchanged.
 */
package app.misc

object MiscStrings {
    const val illegalStatePrefix = "Illegal state "
    const val resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    const val nullLabel = "null"
    const val rawAudioMimeType = "audio/raw"
    const val externalAbortReason = "externalAbort"
    const val alphaLabel = "alpha"
    const val zzfKeyA = "zzf"
    const val wakeLockNameMessage = "WakeLock: wakeLockName must not be empty"
    const val xValueA = "x"
    const val debuggableCertRejectedMessage = "debuggable release cert app rejected"
    const val invalidUriPrefix = "Invalid uri: "
    const val googleAppIdKey = "google_app_id"
    const val closedState = "closed"
    const val zzoKey = "zzo"
    const val xValueB = "x"
    const val waveExtension = ".wave"
    const val alarmAppPackage = "com.velmelix.alarmioss"
    const val heightKey = "height"
    const val utf32LeCharset = "UTF-32LE"
    const val signInFailedStatus = "SIGN_IN_FAILED"
    const val zzrKey = "zzr"
    const val privacyOptionsStatusKey = "privacy_options_requirement_status"
    /**
     * The %s placeholder takes one argument through String.format, so an id of "42" gives "Job is
     * already being executed by SystemJobService: 42".
     */
    const val jobAlreadyRunningMessage = "Job is already being executed by SystemJobService: %s"
    const val externalStorageAuthority = "com.android.externalstorage.documents"
    const val requiresChargingKey = "requires_charging"
    const val interstitialMultiWindowMethod = "gad:interstitial_multi_window_method"
    const val cropBottomKey = "crop-bottom"
    const val externalSdPath = "/mnt/sdcard/external_sd"
    const val activityNavigatorTag = "ActivityNavigator"
    const val gmscoreFeatureTrackingFlag = "measurement.gmscore_feature_tracking"
    const val hmacSha512Algorithm = "HMACSHA512"
    const val dayKey = "day"
    const val textSeparator = "; text: "
    /**
     * Format arguments go in order: a value for %s, then an integer for %d, giving text such as
     * "OkHttp host stream 3". A non-integer second argument makes String.format throw
     * IllegalFormatConversionException.
     */
    const val okHttpStreamFormat = "OkHttp %s stream %d"
    const val zztKey = "zzt"
    const val zzfKeyB = "zzf"
    const val headerBiddingOptionsKey = "headerBiddingOptions"
    const val omidDestroyWebviewDelayKey = "gads:omid:destroy_webview_delay"
    const val imageHeaderParserTag = "DfltImageHeaderParser"
    const val rebaseFailedMessage = "Failed to invoke rebase() method via reflection"
    const val installationsConfigErrorMessage = "Firebase Installations can not communicate with Firebase server APIs due to invalid configuration. Please update your Firebase initialization process and set valid Firebase options (API key, Project ID, Application ID) when initializing Firebase."
    const val setFrameFailedMessage = "Failed to retrieve setFrame method"
    const val cachedSrcKey = "cachedSrc"
    const val jClassKey = "jClass"
    const val pnSuffix = "_pn"
    /**
     * This is plain text that contains the !! sequence; nothing in it is evaluated.
     */
    const val contentNoteViewModelPath = "viewModels!!.contentNote3.value!!"
    const val activityResultMessage = "Activity finished with resultCode "
    const val tcmpTag = "TCMP"
    const val idKey = "id"
    const val maxAdContentRatingKey = "max_ad_content_rating"
    const val xingSeekerTag = "XingSeeker"
}
