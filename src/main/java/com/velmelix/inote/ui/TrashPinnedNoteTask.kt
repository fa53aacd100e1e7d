/*
 * Trashes the pinned note at a stored position. It stamps deletedTS, appends the note to the
 * TrashStore list and saves that list as JSON in config. The note is then deleted from the
 * database, and the lists reload on the UI thread.
 */
package com.velmelix.inote.ui

import com.google.gson.Gson
import app.dialogs.AppConfig
import extensions.TrashStore
import app.dialogs.config

class TrashPinnedNoteTask(
    private val fragment: HomeFragment,
    private val position: Int
) : () -> Unit {

    override fun invoke() {
        // Keep a dated copy of the note in the stored trash list
        try {
            val trashed = fragment.context?.let { TrashStore.load(it) }

            fragment.pinnedNotes[position].deletedTS =
                System.currentTimeMillis()

            trashed!!.add(fragment.pinnedNotes[position])

            fragment.config!!.listNoteDelete = Gson().toJson(trashed)
        } catch (e: Exception) {}

        // Runs even when the trash copy failed above, and unlike that step any exception here
        // propagates.
        AppConfig.database(fragment.requireContext())
            .deleteNote(fragment.pinnedNotes[position])

        fragment.requireActivity().runOnUiThread { refreshList() }
    }

    private fun refreshList() {
        fragment.loadNotes()
        fragment.pinnedNotesAdapter?.notifyDataSetChanged()
    }
}
