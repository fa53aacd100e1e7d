/*
 * Flips the pinned flag of the note at pos in notesPins, then schedules NoteSaveAndReload.
 */
package com.velmelix.inote.ui

import com.simplemobiletools.notes.pro.models.Note

import tasks.BackgroundTasks

class PinToggleListener(
    private val notesPins: ArrayList<Note>,
    private val fragment: HomeFragment
) : (Int) -> Unit {
    override fun invoke(pos: Int) {
        togglePin(pos)
    }

    private fun togglePin(pos: Int) {
        // A pos outside the list throws IndexOutOfBoundsException.
        val note = notesPins[pos]
        note.setPinned(!note.isPinned())
        BackgroundTasks.runInBackground(NoteSaveAndReload(fragment, note))
    }
}
