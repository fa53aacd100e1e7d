/*
 * Rebuilds the note's image list from the fragment's current image paths.
 */
package app.notefragment.callbacks

import com.velmelix.inote.ui.notefragment.NoteFragment

class RefreshNoteAction(private val fragment: NoteFragment) : () -> Unit {

    override fun invoke() {
        fragment.setupImageList(fragment.imagePaths)
    }
}
