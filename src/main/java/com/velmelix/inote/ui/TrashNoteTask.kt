package com.velmelix.inote.ui

import com.google.gson.Gson
import app.dialogs.AppConfig
import extensions.TrashStore
import app.dialogs.config

/**
 * Trashes the unpinned note at the position captured on construction. It is run through
 * BackgroundTasks.runInBackground.
 */
class TrashNoteTask(
    private val fragment: HomeFragment,
    private val position: Int
) : () -> Unit {

    override fun invoke() {
        // Keep a dated copy of the note in the stored trash list
        try {
            val trashed = fragment.context?.let { TrashStore.load(it) }

            // The trash date is written onto the list entry itself before the list is serialised.
            fragment.unpinnedNotes[position].deletedTS =
                System.currentTimeMillis()

            trashed!!.add(fragment.unpinnedNotes[position])

            fragment.config!!.listNoteDelete =
                Gson().toJson(trashed)

        } catch (e: Exception) {}

        // Uses its own try, so the note is still trashed in storage when the stored trash copy
        // fails.
        try {
            AppConfig.database(fragment.requireContext())
                .deleteNote(fragment.unpinnedNotes[position])

        } catch (e: Exception) {}

        // The list reload runs back on the UI thread.
        fragment.requireActivity().runOnUiThread {
            refreshList(fragment)
        }
    }

    companion object {

        private fun refreshList(fragment: HomeFragment) {
            fragment.loadNotes()
        }
    }
}
