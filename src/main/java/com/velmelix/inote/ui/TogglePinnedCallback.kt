/*
 * Flips a note's pinned flag from a dialog and saves the note on a background task, then reloads
 * notes on the UI thread.
 */
package com.velmelix.inote.ui

import android.app.Dialog
import app.dialogs.AppConfig
import app.notes.AppFlags
import com.simplemobiletools.notes.pro.models.Note
import tasks.BackgroundTasks

class TogglePinnedCallback(
    private val dialog: Dialog,
    private val note: Note,
    private val fragment: HomeFragment
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
        note.isPinned = !note.isPinned
        BackgroundTasks.runInBackground {
            AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
            fragment.requireActivity().runOnUiThread {
                fragment.loadNotes()
                // In offline mode, the pinned adapter is also told that its data changed once the
                // reload has been requested.
                if (AppFlags.isOffline()) {
                    fragment.pinnedNotesAdapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
