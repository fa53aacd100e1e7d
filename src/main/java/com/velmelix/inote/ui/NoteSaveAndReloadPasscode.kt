/*
 * PasscodeSetter runs this task after storing a new passcode. It saves the toggled note, then
 * reloads the notes on the UI thread, where fragment views may be touched.
 */
package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note

import app.dialogs.AppConfig

class NoteSaveAndReloadPasscode(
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
