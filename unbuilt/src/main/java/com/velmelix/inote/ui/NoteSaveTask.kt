package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note
import app.notes.core.extensions.Helpers

/**
 * Saves the given note in the background, then reloads the home lists on the UI thread.
 */
class NoteSaveTask(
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
    }
}
