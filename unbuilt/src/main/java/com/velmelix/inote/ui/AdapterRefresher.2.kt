package com.velmelix.inote.ui

/**
 * Callback that only redraws the pinned-notes adapter, and does nothing when that adapter is null.
 */
class AdapterRefresher(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        refreshAdapter()
    }

    private fun refreshAdapter() {
        fragment.getPinnedNotesAdapter()?.notifyDataSetChanged()
    }
}
