/*
 * Flips the pin state of the unpinned note at a position, then hands a SaveNoteTask for it to
 * BackgroundTasks.runInBackground.
 */
package com.velmelix.inote.ui

import tasks.BackgroundTasks

class TogglePinCallback(
    private val fragment: HomeFragment
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        fragment.unpinnedNotes[position].apply {
            isPinned = !isPinned
        }

        BackgroundTasks.runInBackground(SaveNoteTask(
            fragment,
            fragment.unpinnedNotes[position]
        ))
    }
}
