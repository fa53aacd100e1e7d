package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note
import app.notes.core.extensions.Helpers

/**
 * Saves a pinned note in the background, then reloads on the UI thread and redraws the pinned
 * adapter.
 */
class SavePinnedNoteTask(
    private val fragment: HomeFragment,
    private val note: Note
) : () -> Unit {

    override fun invoke() {
        Helpers.notes(fragment.requireContext()).save(note)
        fragment.requireActivity().runOnUiThread {
            refreshList()
        }
    }

    private fun refreshList() {
        HomeFragment.reloadNotes(fragment)
        fragment.getPinnedNotesAdapter()?.notifyDataSetChanged()
    }
}
