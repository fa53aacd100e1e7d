/*
 * Flips the pin state of the pinned note at a position in memory, then passes a SavePinnedNoteTask
 * for it to BackgroundTasks.runInBackground.
 */
package com.velmelix.inote.ui

import tasks.BackgroundTasks

class PinnedToggleCallback(
    private val fragment: HomeFragment
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        fragment.pinnedNotes[position].apply {
            isPinned = !isPinned
        }

        BackgroundTasks.runInBackground(
            SavePinnedNoteTask(
                fragment,
                fragment.pinnedNotes[position]
            )
        )
    }
}
