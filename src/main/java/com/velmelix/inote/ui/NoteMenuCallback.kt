/*
 * Opens the note menu dialog for the unpinned note at a position, handing it a
 * TrashConfirmCallback for that note and an AdapterRefresher.
 */
package com.velmelix.inote.ui

import app.dialog.DeleteNoteDialog as NoteMenuDialog

class NoteMenuCallback(
    private val fragment: HomeFragment
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        NoteMenuDialog(
            fragment.requireActivity(),
            fragment.unpinnedNotes[position],
            TrashConfirmCallback(fragment, fragment.unpinnedNotes[position]),
            AdapterRefresher(fragment)
        )
    }
}
