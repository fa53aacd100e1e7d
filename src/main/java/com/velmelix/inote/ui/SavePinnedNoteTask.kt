/*
 * Persists a note via insertOrUpdate on the calling thread, then on the UI thread calls loadNotes
 * and redraws the pinned-notes adapter; PinnedToggleCallback runs it.
 */
package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note
import app.dialogs.AppConfig

class SavePinnedNoteTask(
    private val fragment: HomeFragment,
    private val note: Note
) : () -> Unit {

    override fun invoke() {
        AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
        fragment.requireActivity().runOnUiThread {
            refreshList()
        }
    }

    private fun refreshList() {
        fragment.loadNotes()
        fragment.pinnedNotesAdapter?.notifyDataSetChanged()
    }
}
