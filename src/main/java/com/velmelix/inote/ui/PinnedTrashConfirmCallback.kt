/*
 * Callback that hands a TrashPinnedNoteTask for the stored position to
 * BackgroundTasks.runInBackground when invoked.
 */
package com.velmelix.inote.ui

import tasks.BackgroundTasks

class PinnedTrashConfirmCallback(
    private val fragment: HomeFragment,
    private val position: Int
) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        BackgroundTasks.runInBackground(
            TrashPinnedNoteTask(fragment, position)
        )
    }
}
