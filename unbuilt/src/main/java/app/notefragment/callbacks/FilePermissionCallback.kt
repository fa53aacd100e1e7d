/*
 * Once permission is granted, calls showImageChooser(false) and then, if a context exists, opens
 * the choose-image sheet bound to the fragment's lifecycle. Paths chosen there go to
 * ImportedFilesCallback, and a refusal does nothing.
 */
package app.notefragment.callbacks

import app.dialogs.NoteDialogs
import com.github.florent37.runtimepermission.PermissionResult
import com.velmelix.inote.ui.notefragment.NoteFragment

class FilePermissionCallback(
    private val fragment: NoteFragment,
) : (PermissionResult) -> Unit {

    override fun invoke(result: PermissionResult) {
        onPermissionResult(result)
    }

    fun onPermissionResult(result: PermissionResult) {
        if (result.isAccepted()) {
            fragment.showImageChooser(false)
            // Without an attached context the sheet is not shown.
            fragment.context?.let {
                NoteDialogs.showChooseImageSheet(
                    it,
                    fragment.lifecycle,
                    ImportedFilesCallback(fragment)
                )
            }
        }
    }
}
