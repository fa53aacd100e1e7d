/*
 * Reopens the fragment's current note when invoked; currentNote must be set, since the !! throws
 * on null.
 */
package app.notefragment.callbacks

import com.velmelix.inote.ui.notefragment.NoteFragment

class NoteSavedCallback(
    private val fragment: NoteFragment
) : (Boolean) -> Unit {
    override fun invoke(saved: Boolean) {
        reopenNote(saved)
    }

    fun reopenNote(saved: Boolean) {
        fragment.openNote(fragment.currentNote!!)
    }
}
