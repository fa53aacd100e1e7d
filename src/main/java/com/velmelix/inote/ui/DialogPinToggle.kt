/*
 * Dismisses the dialog, flips the note's pinned flag in memory, then has NoteSaveAndReloadLocked
 * save the note and reload the notes in the background.
 */
package com.velmelix.inote.ui

import android.app.Dialog

import com.simplemobiletools.notes.pro.models.Note

import tasks.BackgroundTasks

class DialogPinToggle(
    private val dialog: Dialog,
    private val note: Note,
    private val fragment: HomeFragment
) : () -> Unit {
    override fun invoke() {
        saveNote()
    }

    private fun saveNote() {
        dialog.dismiss()
        note.setPinned(!note.isPinned())
        BackgroundTasks.runInBackground(NoteSaveAndReloadLocked(fragment, note))
    }
}
