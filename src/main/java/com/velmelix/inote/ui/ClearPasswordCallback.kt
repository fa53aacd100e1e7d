/*
 * Clears a note's password and saves it through NotesHelper, whose completion dismisses the dialog
 * and reloads notes. Without a fragment context, nothing is saved and the dialog stays open.
 */
package com.velmelix.inote.ui

import android.app.Dialog
import app.notes.NotesHelper
import com.simplemobiletools.notes.pro.models.Note

class ClearPasswordCallback(
    private val note: Note,
    private val fragment: HomeFragment,
    private val dialog: Dialog
) : () -> Unit {

    override fun invoke() {
        note.password = null
        fragment.context?.let {
            NotesHelper(it).insertOrUpdateNote(note) {
                dialog.dismiss()
                fragment.loadNotes()
            }
        }
    }
}
