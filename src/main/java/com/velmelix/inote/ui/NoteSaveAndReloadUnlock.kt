/*
 * LockDialogAction runs this task when a passcode was already entered. It saves the toggled note,
 * then reloads the notes; requireContext and requireActivity throw if the fragment has detached in
 * the meantime.
 */
package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note

import app.dialogs.AppConfig

class NoteSaveAndReloadUnlock(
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
