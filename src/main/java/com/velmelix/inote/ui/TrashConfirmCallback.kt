/*
 * Moves a note to trash in the background. It stamps the note with the current time, appends it to
 * the trash list stored as JSON in config, deletes it from the database and reloads notes on the
 * UI thread.
 */
package com.velmelix.inote.ui

import app.dialogs.AppConfig
import app.dialogs.config
import extensions.TrashStore
import com.google.gson.Gson
import com.simplemobiletools.notes.pro.models.Note
import tasks.BackgroundTasks

class TrashConfirmCallback(
    private val fragment: HomeFragment,
    private val note: Note
) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        BackgroundTasks.runInBackground {
            // A missing context or any other failure here only skips the trash record, and the
            // database delete below still runs.
            try {
                val context = fragment.context
                val list = if (context == null) null else TrashStore.load(context)
                note.deletedTS = System.currentTimeMillis()
                list!!.add(note)
                fragment.config
                    .setListNoteDelete(Gson().toJson(list))
            } catch (_: Exception) {
            }
            AppConfig.database(fragment.requireContext()).deleteNote(note)
            fragment.requireActivity().runOnUiThread {
                fragment.loadNotes()
            }
        }
    }
}
