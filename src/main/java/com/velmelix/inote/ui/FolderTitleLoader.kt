/*
 * Shows the title of the folder whose id the view model holds in two labels. invoke queries the
 * database on the calling thread, then hands the result to showFolderTitle on the UI thread.
 */
package com.velmelix.inote.ui

import android.widget.TextView
import com.velmelix.inote.models.Folder
import com.velmelix.inote.noteios.noteiphone.R
import app.dialogs.AppConfig

class FolderTitleLoader(
    private val fragment: HomeFragment
) : () -> Unit {

    override fun invoke() {
        val folder = AppConfig.database(
            fragment.requireContext()
        ).getFolder(
            fragment.viewModel!!.idFolder.value!!.toInt()
        )

        // View updates are posted to the UI thread.
        // A detached fragment has no activity, so the update is skipped.
        fragment.activity?.runOnUiThread {
            showFolderTitle(fragment, folder)
        }
    }

    companion object {

        private fun showFolderTitle(
            fragment: HomeFragment,
            folder: Folder?
        ) {
            // A fragment without a view skips both labels, and a null folder sets their text to
            // null.
            fragment.view?.findViewById<TextView>(
                R.id.tvMain
            )?.text = folder?.title

            fragment.view?.findViewById<TextView>(
                R.id.tvNoteShow
            )?.text = folder?.title
        }
    }
}
