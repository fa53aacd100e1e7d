/*
 * Resets the fragment's active ops to 0 and then loads the note whose id was given at
 * construction.
 */
package app.notefragment.callbacks

import com.velmelix.inote.ui.notefragment.NoteFragment

class ResetNoteAction(
    private val fragment: NoteFragment,
    private val noteId: Long
) : () -> Unit {

    override fun invoke() {
        resetAndOpen()
    }

    fun resetAndOpen() {
        fragment.setActiveOps(0)
        fragment.loadNoteById(noteId)
    }
}
