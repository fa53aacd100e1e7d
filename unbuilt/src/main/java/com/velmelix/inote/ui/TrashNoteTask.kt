package com.velmelix.inote.ui

import com.google.gson.Gson
import app.notes.core.extensions.Helpers
import app.notes.core.extensions.Trash
import app.notes.core.extensions.config

/**
 * Trashes the unpinned note at the position captured on construction. It is run through
 * ThreadHelper.runInBackground.
 */
class TrashNoteTask(
    private val fragment: HomeFragment,
    private val position: Int
) : () -> Unit {

    override fun invoke() {
        // Keep a dated copy of the note in the stored trash list
        try {
            val trashed = fragment.context?.let { Trash.load(it) }

            // The trash date is written onto the list entry itself before the list is serialised.
            HomeFragment.getUnpinnedNotes(fragment)[position].date =
                System.currentTimeMillis()

            trashed!!.add(HomeFragment.getUnpinnedNotes(fragment)[position])

            fragment.config!!.trashedNotes =
                Gson().toJson(trashed)

        } catch (e: Exception) {}

        // Uses its own try, so the note is still trashed in storage when the stored trash copy
        // fails.
        try {
            Helpers.notes(fragment.requireContext())
                .trash(HomeFragment.getUnpinnedNotes(fragment)[position])

        } catch (e: Exception) {}

        // The list reload runs back on the UI thread.
        fragment.requireActivity().runOnUiThread {
            refreshList(fragment)
        }
    }

    companion object {

        private fun refreshList(fragment: HomeFragment) {
            HomeFragment.reloadNotes(fragment)
        }
    }
}
