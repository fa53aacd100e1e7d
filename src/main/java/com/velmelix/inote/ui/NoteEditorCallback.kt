/*
 * Adapter long-press listener that opens the fragment's dialog for the pressed note.
 */
package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note
import app.adapters.NoteAdapter

class NoteEditorCallback(
    private val fragment: HomeFragment
) : NoteAdapter.NoteLongClickListener {

    override fun onNoteLongClick(note: Note) {
        fragment.showNoteDialog(note)
    }
}
