/*
 * PinToggleListener schedules this task after flipping a pin. It writes the note with the
 * database's insertOrUpdate, then runs loadNotes on the UI thread.
 */
package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note

import app.dialogs.AppConfig

class NoteSaveAndReload(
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
