package com.velmelix.inote.ui

import com.google.gson.Gson
import app.notes.core.extensions.Helpers
import app.notes.core.extensions.Trash
import app.notes.core.extensions.config

/**
 * Trashes the pinned note at the captured position. The storage trash call has no try, so its
 * exceptions reach the caller.
 */
class TrashPinnedNoteTask(
    private val fragment: HomeFragment,
    private val position: Int
) : () -> Unit {

    override fun invoke() {
        // Keep a dated copy of the note in the stored trash list
        try {
            val trashed = fragment.context?.let { Trash.load(it) }

            // Stamps the trash date on the list entry before serialising the trash list.
            HomeFragment.getPinnedNotes(fragment)[position].date =
                System.currentTimeMillis()

            trashed!!.add(HomeFragment.getPinnedNotes(fragment)[position])

            fragment.config!!.trashedNotes = Gson().toJson(trashed)
        } catch (e: Exception) {}

        Helpers.notes(fragment.requireContext())
            .trash(HomeFragment.getPinnedNotes(fragment)[position])

        fragment.requireActivity().runOnUiThread { refreshList() }
    }

    /**
     * Reloads the lists, then also redraws the pinned adapter.
     */
    private fun refreshList() {
        HomeFragment.reloadNotes(fragment)
        fragment.getPinnedNotesAdapter()?.notifyDataSetChanged()
    }
}
