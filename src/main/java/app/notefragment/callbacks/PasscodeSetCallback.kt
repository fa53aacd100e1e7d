/*
 * Stores a passcode and its question in config and then marks the note locked by setting lockState
 * to 1, confirmed with a toast.
 */
package app.notefragment.callbacks

import android.widget.Toast
import app.dialogs.config
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.notefragment.NoteFragment

class PasscodeSetCallback(
    private val fragment: NoteFragment
) : (String, String, String) -> Unit {
    override fun invoke(passCode: String, rePasscode: String, question: String) {
        savePasscode(passCode, rePasscode, question)
    }

    fun savePasscode(passCode: String, rePasscode: String, question: String) {
        // config must be non-null; otherwise the !! throws before either value is saved.
        fragment.config!!.passCode = passCode
        fragment.config!!.questionPass = question
        // The lock state changes only after both config values are written.
        fragment.viewModel?.lockState?.value = 1
        Toast.makeText(
            fragment.requireContext(),
            fragment.getString(R.string.locked_string),
            Toast.LENGTH_SHORT
        ).show()
    }
}
