package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note
import app.notes.core.adapters.NoteAdapter

    /**
     * Forwards edit requests from the note list to the fragment's note dialog.
     */
    class NoteEditListener(
    private val fragment: HomeFragment
) : NoteAdapter.EditListener {

    override fun onEdit(note: Note) {
        fragment.showNoteDialog(note)
    }
}
