package com.velmelix.inote.ui

import android.view.View
import android.widget.TextView

import com.velmelix.inote.models.Folder

import notes.app.core.ViewIds

/**
 * Shows the selected folder's name in the given view's folder label.
 */
class FolderNameUpdater(
    private val view: View,
    private val folder: Folder?
) {
    /**
     * Sets the folder label text, or clears it when there is no folder.
     */
    fun updateFolderName() {
        // If the layout has no view with this id, nothing is set.
        view.findViewById<TextView>(ViewIds.tvFolder)?.text = folder?.getTitle()
    }
}
