package com.velmelix.inote.ui

import app.notes.core.dialogs.NoteMenuDialog

class NoteMenuCallback(
    private val fragment: HomeFragment
) : (Int) -> Unit {

    /**
     * The menu, its trash callback and its refresher all work on the unpinned list at this
     * position.
     */
    override fun invoke(position: Int) {
        NoteMenuDialog(
            fragment.requireActivity(),
            HomeFragment.getUnpinnedNotes(fragment)[position],
            TrashConfirmCallback(fragment, position),
            AdapterRefresher(fragment)
        )
    }
}
