package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note

import notes.app.core.helpers.AppState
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
            // An unlock through the passcode dialog is recorded in AppState before the state
            // flips.
            AppState.setUnlockedByPasscode(true)
            note.setLockState(-1)
        } else {
            // Any state other than 1 becomes locked (1).
            note.setLockState(1)
        }
        BackgroundTasks.runInBackground(NoteSaveAndReloadLock(fragment, note))
    }
}
