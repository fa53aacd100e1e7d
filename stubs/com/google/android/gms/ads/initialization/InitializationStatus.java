// Stand-in for Google Mobile Ads InitializationStatus (SDK not served): the status of an initialisation that started nothing.
package com.google.android.gms.ads.initialization;

/**
 * A class with no members here; the SDK's is an interface with getAdapterStatusMap.
 */
public final class InitializationStatus {
}
