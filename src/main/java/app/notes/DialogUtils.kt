/*
 * Starts a mailto intent with no recipient and only a subject, reporting a missing mail app as a
 * toast.
 */
package app.notes

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.velmelix.inote.noteios.noteiphone.R

/** Feedback mail of the rate dialog and the settings screen. */
object DialogUtils {
    /** Opens a mail app with a feedback message; label (e.g. "Pro Version") is added to the subject. */
    @JvmStatic
    fun sendFeedback(context: Context, label: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        // trim drops the joining space when label is blank, leaving the app name alone.
        intent.putExtra(Intent.EXTRA_SUBJECT, (context.getString(R.string.app_name) + " " + label).trim())
        // NEW_TASK lets this start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }
}
