/*
 * Forwards a long press on a note to the fragment's showNoteDialog.
 */
package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note
import app.adapters.NoteAdapter

    class NoteEditListener(
    private val fragment: HomeFragment
) : NoteAdapter.NoteLongClickListener {

    override fun onNoteLongClick(note: Note) {
        fragment.showNoteDialog(note)
    }
}
