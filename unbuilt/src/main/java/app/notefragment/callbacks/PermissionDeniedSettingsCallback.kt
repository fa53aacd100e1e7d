/*
 * Sends a permanently denied permission to the system settings. It shows the storage-permissions
 * toast, then opens this app's details screen. Other results are ignored, and any exception during
 * the toast or the launch is caught and dropped.
 */
package app.notefragment.callbacks

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.github.florent37.runtimepermission.PermissionResult
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.notefragment.NoteFragment
import android.provider.Settings

class PermissionDeniedSettingsCallback(
    private val fragment: NoteFragment
) : (PermissionResult) -> Unit {
    override fun invoke(e: PermissionResult) {
        onPermissionDeniedPermanently(e)
    }

    fun onPermissionDeniedPermanently(e: PermissionResult) {
        if (e.isPermanentlyDenied()) {
            try {
                // getString throws if the fragment is detached, which ends the block before the
                // settings launch.
                Toast.makeText(fragment.context, fragment.getString(R.string.no_storage_permissions), Toast.LENGTH_SHORT).show()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package name picks this app's details page; a null context leaves it null.
                intent.data = Uri.fromParts("package", fragment.context?.packageName, null)
                fragment.context?.startActivity(intent)
            } catch (e: Exception) {
                // ignored
            }
        }
    }
}
