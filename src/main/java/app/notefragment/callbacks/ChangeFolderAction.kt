/*
 * Shows the given folder's title in the cached folder label; a null folder clears the label.
 */
package app.notefragment.callbacks

import android.widget.TextView
import com.velmelix.inote.models.Folder
import com.velmelix.inote.ui.notefragment.NoteFragment
import app.ids.ViewIds

class ChangeFolderAction(
    private val fragment: NoteFragment,
    private val folder: Folder?,
) : () -> Unit {
    override fun invoke() {
        (fragment.getCachedView(ViewIds.tvFolderChoose) as TextView?)?.let {
            it.text = folder?.title
        }
    }
}
