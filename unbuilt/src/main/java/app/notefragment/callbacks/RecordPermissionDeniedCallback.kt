/*
 * Handles a permanently refused record permission by showing the record-permissions message and
 * opening the app's system details settings so it can be granted manually. Results that are not
 * permanently denied are ignored, and failures from the toast or the launch are swallowed by the
 * catch.
 */
package app.notefragment.callbacks

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import com.github.florent37.runtimepermission.PermissionResult
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.notefragment.NoteFragment

class RecordPermissionDeniedCallback(
    private val fragment: NoteFragment
) : (PermissionResult) -> Unit {
    override fun invoke(e: PermissionResult) {
        onPermissionDeniedPermanently(e)
    }

    fun onPermissionDeniedPermanently(e: PermissionResult) {
        if (e.isPermanentlyDenied()) {
            try {
                // A detached fragment makes getString throw, so neither the toast nor the settings
                // screen appears.
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.no_record_permissions),
                    Toast.LENGTH_SHORT
                ).show()
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" URI carries this app's package name so the details screen opens
                // for it.
                intent.data = Uri.fromParts("package", fragment.context?.packageName, null)
                // No context means no launch.
                fragment.context?.startActivity(intent)
            } catch (e: Exception) {
                // ignored
            }
        }
    }
}
