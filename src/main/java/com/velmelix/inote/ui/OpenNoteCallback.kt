/*
 * Opens a note from a dialog by dismissing the dialog, navigating to the note screen and handing
 * the note id to the view model.
 */
package com.velmelix.inote.ui

import android.app.Dialog
import androidx.navigation.fragment.findNavController
import app.notes.AppFlags
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.notes.pro.models.Note

class OpenNoteCallback(
    private val dialog: Dialog,
    private val fragment: HomeFragment,
    private val note: Note
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
        // Navigating with this action from another destination would throw, so after the first
        // navigation, repeated taps do nothing.
        if (fragment.findNavController().currentDestination?.id == R.id.homeFragment) {
            AppFlags.setTablet(true)
            fragment.findNavController().navigate(R.id.action_homeFragment_to_noteFragment)
            try {
                // A null viewModel throws here and the exception is swallowed, which leaves idNote
                // unset.
                fragment.viewModel!!.idNote.value = note.id
            } catch (_: Exception) {
            }
        }
    }
}
