/*
 * Dismisses the dialog and then does one of three things: asks the user to create a passcode,
 * toggles the lock state directly when AppFlags records an entered passcode, or asks for the
 * passcode first.
 */
package com.velmelix.inote.ui

import android.app.Dialog

import com.simplemobiletools.notes.pro.models.Note

import app.dialogs.NoteDialogs
import app.dialogs.config
import app.notes.AppFlags
import tasks.BackgroundTasks

class LockDialogAction(
    private val dialog: Dialog,
    private val fragment: HomeFragment,
    private val note: Note
) : () -> Unit {
    override fun invoke() {
        onLockClicked()
    }

    private fun onLockClicked() {
        dialog.dismiss()
        // When the stored passcode equals the empty string, the create dialog is shown, and
        // PasscodeSetter stores the passcode and toggles the lock.
        if (fragment.config.getPassCode() == "") {
            NoteDialogs.showCreatePassDialog(
                fragment.requireContext(),
                fragment.requireActivity(),
                "create_new_pass",
                PasscodeSetter(
                    fragment,
                    note
                ),
                NoOpAction
            )
        } else {
            if (AppFlags.passcodeEntered) {
                // Lock state 1 becomes -1, and any other value, such as 0 or -1, becomes 1.
                if (note.getLockState() == 1) {
                    note.setLockState(-1)
                } else {
                    note.setLockState(1)
                }
                BackgroundTasks.runInBackground(NoteSaveAndReloadUnlock(fragment, note))
            } else {
                NoteDialogs.showPassDialog(
                    fragment.requireContext(),
                    fragment.requireActivity(),
                    NoteLockToggle(note, fragment),
                    NoOpCancel
                )
            }
        }
    }
}
