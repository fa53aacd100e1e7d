/*
 * Collects string constants for SQL fragments, HTTP and EXIF names, log tags, lookup keys and
 * error messages. Some values match constants in the other string objects but remain separate
 * copies.
 */
package app.strings

object AppStrings {
    const val emptyValue = ""
    /**
     * Spaces on both sides let it sit directly between keywords, so "INSERT" + this + "INTO" gives
     * "INSERT OR ABORT INTO".
     */
    const val sqlOrAbortClause = " OR ABORT "
    const val milliSuffix = "ms"
    const val httpHeadMethod = "HEAD"
    const val addedToExistingLoadMessage = "Added to existing load"
    const val assetViewSignalName = "asset_view_signal"
    const val decisionSuffix = "_decision"
    const val aoCode = "AO"
    const val installationIdErrorMessage = "Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."
    const val columnSeparator = " column "
    const val exifImageLengthTag = "ImageLength"
    const val topLeftValue = "top-left"
    const val actionFailedPrefix = "Failed to run Action["
    const val serializingPrefix = "Serializing "
    /**
     * The backslash escapes the string template, so the stored text is literally this$0, with a
     * dollar sign.
     */
    const val outerInstanceKey = "this\$0"
    const val hostNullMessage = "Host is NULL"
    const val lastSeparator = ", last="
    const val migrationErrorPrefix = "Migration didn't properly handle: "
    const val serverDataEnabledFlag = "gads:inspector:server_data_enabled"
    const val clipboardServiceName = "clipboard"
    const val colorHexCode = "#FC101022"
    const val ifModifiedSinceHeader = "If-Modified-Since"
    const val priceChangeConfirmationMessage = "Client does not support price change confirmation."
    const val bodyKey = "body"
    const val eventFiltersKey = "event_filters"
    const val popupBackgroundWarning = "Cannot set popup background for MODE_DIALOG, ignoring"
    const val privateDataFileName = "private-data.json"
    const val objectFieldOffsetName = "objectFieldOffset"
    const val firebaseMessagingTag = "FirebaseMessaging"
    const val endTransactionStatement = "END TRANSACTION"
    const val exifYResolutionTag = "YResolution"
    const val errorMsgKey = "errorMsg"
    const val dtsMimeType = "audio/vnd.dts"
    /**
     * The escaped dollar sign makes the stored text literally $listNote, not a template lookup of
     * listNote.
     */
    const val listNoteKey = "\$listNote"
    const val gsmLabel = "GSM"
    const val commaSeparator = ", "
    const val forInConstName = "FOR_IN_CONST"
    const val sizeReadInvalidMessage = "Size read is invalid start="
    /**
     * Same text as MiscStrings.resumeBeforeInvokeMessage, but a separate constant, so changing one
     * leaves the other unchanged.
     */
    const val resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    const val h153Code = "H153"
    const val zzgKey = "zzG"
    /**
     * Holds the same literal this$0 text as outerInstanceKey.
     */
    const val outerInstanceFieldKey = "this\$0"
    const val zzaWKey = "zzaW"
    const val videoPrepErrorPrefix = "Error preparing video: "
    const val gesturesImdEnabledKey = "gads:gestures:imd:enabled"
    const val receiveDirectBootAction = "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT"
}
