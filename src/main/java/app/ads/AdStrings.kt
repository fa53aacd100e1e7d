/*
 * Groups string constants in one object so other code can use them as compile-time values. Each
 * const val is copied into every place that uses it when that code is built, so a changed value
 * only reaches code that is rebuilt. The values mix map keys, log tags, status names, messages, an
 * SQL table definition and an SQL query.
 */
package app.ads

object AdStrings {
    /**
     * Starts with a comma and a space so it reads as the next field when appended after earlier
     * text, giving text such as "..., tokenCreationTimestamp=" followed by the number.
     */
    const val tokenCreationSuffix = ", tokenCreationTimestamp="
    const val rqeKey = "rqe"
    const val canvasKey = "canvas"
    const val inflateErrorPrefix = "Exception inflating "
    const val closedState = "closed"
    const val executorNullMessage = "Executor must not be null"
    /**
     * Uses the same leading ", " pattern as tokenCreationSuffix for appended field text.
     */
    const val transportNameSeparator = ", transportName="
    const val tmpExtension = ".tmp"
    const val negativeEmbeddedSizeMessage = "CodedInputStream encountered an embedded string or message which claimed to have negative size."
    const val appContextNullMessage = "appContext must not be null"
    const val rtbSignalErrorMessage = "Error generating signals for RTB"
    const val remoteLoaderErrorMessage = "Cannot invoke remote loader."
    const val invocationTargetStatus = "INVOCATION_TARGET"
    const val spaceSeparator = " "
    const val defaultAudioSinkTag = "DefaultAudioSink"
    /**
     * The doubled backslash makes this two characters, a backslash then the letter v, not a
     * vertical tab character.
     */
    const val verticalTabEscape = "\\v"
    const val dropOldestPolicy = "DROP_OLDEST"
    const val defaultParamsErrorMessage = "Failed to send default event parameters to service"
    const val zzdKey = "zzd"
    const val hmacKeyTypeUrl = "type.googleapis.com/google.crypto.tink.HmacKey"
    const val applicationInfoKey = "applicationInfo"
    const val extensionInstantiationError = "Error instantiating extension"
    const val invalidAdUnitIdStatus = "INVALID_AD_UNIT_ID"
    const val fbamtdTag = "FBAMTD"
    const val addressKey = "address"
    const val setAdSizeMessage = "setAdSize must be called on the main UI thread."
    const val tzOffsetKey = "tz-offset"
    /**
     * work_spec_id is both the primary key and a foreign key, so each WorkSpec row has at most one
     * progress row. The cascades re-key that row or delete it when its WorkSpec id changes or is
     * deleted. IF NOT EXISTS lets the statement run again on an existing database without error.
     */
    const val createWorkProgressTableSql = "CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )"
    const val useDeviceTimeErrorMessage = "Error while parsing use_device_time in GCM event"
    const val adUnitIdKey = "ad_unit_id"
    const val invalidValueTypeMessage = "Invalid value type"
    const val serviceNotAvailableStatus = "SERVICE_NOT_AVAILABLE"
    const val enqueueingReportPrefix = "Enqueueing report: "
    const val androidPlatform = "android"
    const val workSpecIdKey = "work_spec_id"
    const val idmTag = "IDM"
    const val missingAppIdMessage = "Missing google_app_id. Firebase Analytics disabled. See https://goo.gl/NAOOOI"
    const val customControlsAllowedKey = "customControlsAllowed"
    const val encodedPayload = "/B1YCWUgqT50g4+pIaGkIfc8sozI9S4hrFa6E+GipkwNaEJ+dAcpiiBy9X1FRO7k"
    const val eventCleanUpAgeSeparator = ", eventCleanUpAge="
    const val jobSeparator = "; job="
    const val mediationResponseMetadataClass = "com.google.android.gms.ads.internal.mediation.client.IMediationResponseMetadata"
    const val processNotRunningMessage = "My process not in the list of running processes"
    const val infinityLabel = "Infinity"
    const val mainThreadRequiredMessage = "#008 Must be called on the main UI thread."
    const val pendingIntentKey = "pending_intent"
    const val streamExtraAction = "android.intent.extra.STREAM"
    const val detachAction = "DETACH"
    const val polskPunkName = "Polsk Punk"
    const val clipboardManagerCastMessage = "null cannot be cast to non-null type android.content.ClipboardManager"
    const val targetKey = "target"
    const val creatingContextKey = "creatingContext"
    /**
     * MAX over an empty raw_events table still returns one row, and that row holds NULL, so a
     * reader gets a null value rather than no row.
     */
    const val maxTimestampQuery = "select max(timestamp) from raw_events"
}
