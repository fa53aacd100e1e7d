package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note

import app.notes.AppFlags
import tasks.BackgroundTasks

class NoteLockToggle(
    private val note: Note,
    private val fragment: HomeFragment
) : () -> Unit {
    override fun invoke() {
        saveNote()
    }

    private fun saveNote() {
        if (note.getLockState() == 1) {
            // An unlock through the passcode dialog is recorded in AppFlags before the state
            // flips.
            AppFlags.passcodeEntered = true
            note.setLockState(-1)
        } else {
            // Any state other than 1 becomes locked (1).
            note.setLockState(1)
        }
        BackgroundTasks.runInBackground(NoteSaveAndReloadLock(fragment, note))
    }
}
