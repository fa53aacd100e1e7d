/*
 * One helper, like AppConfig.openStore but taking an Activity, that opens a package's store page.
 */
package app.notes.core.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

object NoteContextExtensions {
    /** Opens the store page of the given package: the store app when there is one, else the web page. */
    fun openAppPage(activity: Activity, packageName: String) {
        try {
            // With no handler for market: links this throws ActivityNotFoundException, which
            // selects the web link.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // Outside the try, so its failure propagates to the caller.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
