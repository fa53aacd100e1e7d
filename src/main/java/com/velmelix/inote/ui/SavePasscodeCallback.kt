/*
 * Stores the passcode and the recovery question in the shared config and flips the note's lock
 * state. It then saves the note in the background, reloads the list on the UI thread and shows the
 * locked toast.
 */
package com.velmelix.inote.ui

import android.widget.Toast
import app.dialogs.AppConfig
import app.dialogs.config
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.notes.pro.models.Note
import tasks.BackgroundTasks

class SavePasscodeCallback(
    private val fragment: HomeFragment,
    private val note: Note
) : (String, String, String) -> Unit {

    override fun invoke(passCode: String, rePasscode: String, question: String) {
        fragment.config.setPassCode(passCode)
        fragment.config.setQuestionPass(question)

        // Only the value 1 counts as locked, so 1 becomes -1 and any other value, such as 0 or -1,
        // becomes 1.
        if (note.lockState == 1) {
            note.lockState = -1
        } else {
            note.lockState = 1
        }

        BackgroundTasks.runInBackground {
            AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
            fragment.requireActivity().runOnUiThread {
                fragment.loadNotes()
            }
        }
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.locked_string), Toast.LENGTH_SHORT).show()
    }
}
