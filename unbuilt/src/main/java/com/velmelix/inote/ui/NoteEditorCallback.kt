package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note
import app.notes.core.adapters.NoteAdapter

/**
 * Forwards edit requests from the pinned list to the fragment's note dialog.
 */
class NoteEditorCallback(
    private val fragment: HomeFragment
) : NoteAdapter.EditListener {

    override fun onEdit(note: Note) {
        fragment.showNoteDialog(note)
    }
}
