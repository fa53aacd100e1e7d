/*
 * Forwards to the fragment's resetDelayed so it can be passed as a plain action.
 */
package app.notefragment.callbacks

import com.velmelix.inote.ui.notefragment.NoteFragment

class ReloadNoteAction(
    private val fragment: NoteFragment
) : () -> Unit {
    override fun invoke() {
        reloadContent()
    }

    fun reloadContent() {
        fragment.resetDelayed()
    }
}
