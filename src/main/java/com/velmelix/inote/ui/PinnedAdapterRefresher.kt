/*
 * Redraws every row of the pinned-notes adapter, if one exists.
 */
package com.velmelix.inote.ui

class PinnedAdapterRefresher(
    private val fragment: HomeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.pinnedNotesAdapter
            ?.notifyDataSetChanged()
    }
}
