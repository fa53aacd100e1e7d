/*
 * Stores the passcode and question from the create-passcode dialog in the fragment's config. It
 * then toggles the note's lock state, saves and reloads in the background, and shows a toast.
 */
package com.velmelix.inote.ui

import android.widget.Toast

import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.notes.pro.models.Note

import app.dialogs.config
import tasks.BackgroundTasks

class PasscodeSetter(
    private val fragment: HomeFragment,
    private val note: Note
) : (String, String, String) -> Unit {
    override fun invoke(passCode: String, rePasscode: String, question: String) {
        savePasscode(passCode, rePasscode, question)
    }

    private fun savePasscode(
        passCode: String,
        rePasscode: String,
        question: String
    ) {
        fragment.config.setPassCode(passCode)
        fragment.config.setQuestionPass(question)
        // The toggle matches LockDialogAction: 1 becomes -1, and anything else becomes 1.
        if (note.getLockState() == 1) {
            note.setLockState(-1)
        } else {
            note.setLockState(1)
        }
        BackgroundTasks.runInBackground(NoteSaveAndReloadPasscode(fragment, note))
        // The toast appears right away, before the background save finishes.
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.locked_string), Toast.LENGTH_SHORT).show()
    }
}
