/*
 * Redraws every row of the fragment's all-notes adapter, if one exists.
 */
package com.velmelix.inote.ui

class AdapterRefresher(
    private val fragment: HomeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.allNotesAdapter?.notifyDataSetChanged()
    }
}
