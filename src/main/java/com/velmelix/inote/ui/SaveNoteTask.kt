/*
 * Persists a note via insertOrUpdate on the calling thread, then reloads through the fragment's
 * loadNotes on the UI thread; TogglePinCallback runs it.
 */
package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note
import app.dialogs.AppConfig

class SaveNoteTask(
    private val fragment: HomeFragment,
    private val note: Note
) : () -> Unit {

    override fun invoke() {
        AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
        fragment.requireActivity().runOnUiThread { refreshList() }
    }

    private fun refreshList() {
        fragment.loadNotes()
    }
}
