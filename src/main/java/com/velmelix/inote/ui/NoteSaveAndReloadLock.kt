/*
 * NoteLockToggle runs this task after a passcode-confirmed lock change. It saves the note with
 * insertOrUpdate, then calls loadNotes on the UI thread, where fragment views may be touched.
 */
package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note

import app.dialogs.AppConfig

class NoteSaveAndReloadLock(
    private val fragment: HomeFragment,
    private val note: Note
) : () -> Unit {
    override fun invoke() {
        saveNote()
    }

    private fun saveNote() {
        AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
        fragment.requireActivity().runOnUiThread {
            reloadNotes(fragment)
        }
    }

    companion object {
        private fun reloadNotes(fragment: HomeFragment) {
            fragment.loadNotes()
        }
    }
}
