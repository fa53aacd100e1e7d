/*
 * Saves the note with insertOrUpdate on the calling thread, then reloads the fragment's list on
 * the UI thread through refreshList, which only calls loadNotes.
 */
package com.velmelix.inote.ui

import app.dialogs.AppConfig
import com.simplemobiletools.notes.pro.models.Note

class RemoveNoteCallback(
    private val fragment: HomeFragment,
    private val note: Note
) : () -> Unit {

    override fun invoke() {
        AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
        fragment.requireActivity().runOnUiThread {
            refreshList(fragment)
        }
    }

    companion object {
        fun refreshList(fragment: HomeFragment) {
            fragment.loadNotes()
        }
    }
}
