package com.velmelix.inote.ui

import app.shared.base.helpers.ThreadHelper

class PinnedTrashConfirmCallback(
    private val fragment: HomeFragment,
    private val position: Int
) : (Boolean) -> Unit {

    /**
     * Runs the pinned trash task in the background for the captured position.
     */
    override fun invoke(confirmed: Boolean) {
        ThreadHelper.runInBackground(
            TrashPinnedNoteTask(fragment, position)
        )
    }
}
