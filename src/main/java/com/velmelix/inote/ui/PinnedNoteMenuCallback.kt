/*
 * Opens the note menu dialog for the pinned note at a position; its trash callback keeps the
 * index, not the note.
 */
package com.velmelix.inote.ui

import app.dialog.DeleteNoteDialog as NoteMenuDialog

class PinnedNoteMenuCallback(
    private val fragment: HomeFragment
) : (Int) -> Unit {

    override fun invoke(position: Int) {

        NoteMenuDialog(
            fragment.requireActivity(),
            fragment.pinnedNotes[position],
            PinnedTrashConfirmCallback(fragment, position),
            PinnedAdapterRefresher(fragment)
        )
    }
}
