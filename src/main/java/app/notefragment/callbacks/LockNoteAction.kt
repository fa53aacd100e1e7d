/*
 * Locks the note: records through AppFlags that the passcode was entered, sets lockState to 1 and
 * shows a short locked toast.
 */
package app.notefragment.callbacks

import android.widget.Toast
import app.notes.AppFlags
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.notefragment.NoteFragment

class LockNoteAction(private val fragment: NoteFragment) : () -> Unit {
    override fun invoke() {
        lockNote()
    }

    fun lockNote() {
        AppFlags.setPasscodeEntered(true)
        // Safe calls: without a view model the state change is skipped, but the toast still
        // appears.
        fragment.viewModel?.lockState?.value = 1
        Toast.makeText(
            fragment.requireContext(),
            fragment.getString(R.string.locked_string),
            Toast.LENGTH_SHORT
        ).show()
    }
}
