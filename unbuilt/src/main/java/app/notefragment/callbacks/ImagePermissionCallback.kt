/*
 * Serves as a plain (PermissionResult) -> Unit function for the permission request, so that a
 * granted result opens the choose-image sheet for this fragment.
 */
package app.notefragment.callbacks

import app.dialogs.NoteDialogs
import com.github.florent37.runtimepermission.PermissionResult
import com.velmelix.inote.ui.notefragment.NoteFragment

class ImagePermissionCallback(
    private val fragment: NoteFragment
) : (PermissionResult) -> Unit {

    override fun invoke(result: PermissionResult) {
        onPermissionResult(result)
    }

    fun onPermissionResult(result: PermissionResult) {
        // Same flow as FilePermissionCallback, but picks go to ImportedImagesCallback; nothing
        // happens without a context.
        if (result.isAccepted()) {
            fragment.showImageChooser(false)
            // Each grant builds a new ImportedImagesCallback, and the sheet is passed the
            // fragment's lifecycle.
            fragment.context?.let { NoteDialogs.showChooseImageSheet(it, fragment.lifecycle, ImportedImagesCallback(fragment)) }
        }
    }
}
