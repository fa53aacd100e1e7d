/*
 * Collects unrelated String values as public static fields with no methods: table-drop SQL, log
 * and error texts, map keys, prefixes and suffixes. Callers read each one by name. As none is
 * final, a reassignment anywhere changes what every later reader gets.
 */
package com.google.firebase.components.messages;

public class MessageConstants {
    public static String AdUnitIdSettingsKey = "ad_unit_id_settings";
    public static String AppKey = "app";
    public static String AttrsKey = "attrs";
    public static String BillingResultKey = "billingResult";
    public static String BqCode = "BQ";
    public static String CharacterClassName = "java.lang.Character";
    public static String ClientSessionIdKey = "com.google.android.gms.common.internal.ClientSettings.sessionId";
    public static String CloseBrace = "}";
    public static String CompressionName = "Compression";
    public static String ConnectedState = "CONNECTED";
    public static String ContextCastError = "Can not cast Context to Application";
    public static String DataFetchError = "Exception getting data.";
    /**
     * With IF EXISTS, running this in SQLite succeeds even when the Dependency table is absent;
     * the backticks quote the table name.
     */
    public static String DropDependencySql = "DROP TABLE IF EXISTS `Dependency`";
    /**
     * Unlike DropDependencySql this has no IF EXISTS, so SQLite raises an error if event_metadata
     * does not exist when the statement runs.
     */
    public static String DropEventMetadataSql = "DROP TABLE event_metadata";
    public static String EmptyValue = "";
    public static String FullBannerType = "FULL_BANNER";
    /**
     * Ends in a dot, so a key name appended to it, for example "title", forms "gcm.n.title".
     */
    public static String GcmNotificationPrefix = "gcm.n.";
    public static String GetAllowedMethodsFailure = "GETALLOWEDMETHODS_INVOCATION_FAILED";
    public static String GmsPackageName = "com.google.android.gms";
    public static String HashListenerKey = "hashListener";
    public static String IrCode = "IR";
    public static String IsoSpeedLatitudeKey = "ISOSpeedLatitudeyyy";
    public static String MissingSeekElementError = "Mandatory element SeekID or SeekPosition not found";
    public static String MjpegMimeType = "video/mjpeg";
    public static String NameKey = "name";
    public static String NavControllerName = "NavController";
    public static String NoAdapterLayoutLog = "No adapter attached; skipping layout";
    public static String NullAdRequestError = "AdManagerAdRequest cannot be null.";
    public static String NullDatabaseContextError = "Cannot provide null context for the database.";
    /**
     * Ends with a space, so text appended to it reads on as part of the same sentence.
     */
    public static String OnLayoutChildrenOverrideError = "You must override onLayoutChildren(Recycler recycler, State state) ";
    public static String OpusExtension = ".opus";
    public static String ProductTypeEmptyError = "Product type cannot be empty.";
    public static String RetryAtomicType = "RETRY_ATOMIC";
    public static String ScrollWithoutLayoutManagerError = "Cannot scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.";
    /**
     * Like UnsafeAllocatorMessage, this ends with ": ", and the offending value or type name is
     * appended after it.
     */
    public static String SerializeVariantError = "Unable to serialize variant: ";
    public static String ShortIdAltValue = "zzR";
    public static String SsaidReportingEnabledKey = "ssaid_reporting_enabled";
    public static String StorageNotLowTrackerName = "StorageNotLowTracker";
    public static String SystemBrowserKey = "system_browser";
    public static String ThisLabel = "<this>";
    public static String ToVisibleSuffix = " to VISIBLE";
    /**
     * The embedded \n sequences and leading spaces make this print as several indented lines, and
     * the inner quotes are escaped as \".
     */
    public static String UmpAppIdRequirement = "The UMP SDK requires a valid application ID in your AndroidManifest.xml through a com.google.android.gms.ads.APPLICATION_ID meta-data tag.\nExample AndroidManifest:\n    <meta-data\n        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n        android:value=\"hy3y3UC";
    public static String UnsafeAllocatorMessage = "UnsafeAllocator is used for non-instantiable type: ";
    public static String UpgradeName = "Upgrade";
    public static String ValueKey = "value";
    public static String ViewHolderAttachError = "ViewHolder views must not be attached when created. Ensure that you are not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate(..., boolean attachToRoot)";
    /**
     * Starts with a space and a newline, so when appended to earlier text it begins a fresh line.
     */
    public static String ViewHolderTwoLabel = " \n View Holder 2:";
    public static String ViewKey = "view";
    public static String VideoPlayerMinRetryKey = "gads:video_exo_player:min_retry_count";
    /**
     * This is the literal source text of a resource lookup, not the resolved resource value, so
     * showing it displays those characters as written.
     */
    public static String WantDeleteStringRef = "context.getString(R.string.want_delete)";
}
