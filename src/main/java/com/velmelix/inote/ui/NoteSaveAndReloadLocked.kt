/*
 * DialogPinToggle runs this task. It saves the note with insertOrUpdate, then reloads the notes on
 * the UI thread.
 */
package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note

import app.dialogs.AppConfig
import app.notes.AppFlags

class NoteSaveAndReloadLocked(private val fragment: HomeFragment, private val note: Note) : () -> Unit {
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
            // The pinned adapter is told to redraw only when AppFlags.isOffline() returns true; a
            // null adapter is skipped.
            if (AppFlags.isOffline()) {
                fragment.pinnedNotesAdapter?.notifyDataSetChanged()
            }
        }
    }
}
