package com.velmelix.inote.ui

import android.app.Dialog

import androidx.navigation.fragment.findNavController

import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.notes.pro.models.Note

import app.notes.AppFlags

/**
 * Lambda handler for opening a note and dismissing the dialog.
 * Handles navigation state validation and note selection.
 */
class DialogNoteOpener(
    private val dialog: Dialog,
    private val fragment: HomeFragment,
    private val note: Note
) : () -> Unit {
    override fun invoke() {
        openNoteAndDismiss()
    }

    /**
     * Open the note and dismiss the dialog.
     * Checks if we're on the home screen before navigating.
     */
    private fun openNoteAndDismiss() {
        dialog.dismiss()
        // Navigates only from the home destination. From any other destination the tap just
        // dismisses the dialog.
        if (fragment.findNavController().currentDestination?.id == R.id.homeFragment) {
            AppFlags.setTablet(true)
            fragment.findNavController().navigate(R.id.action_homeFragment_to_noteFragment)
            // The id is set after navigate. A null view model or any exception is dropped, and the
            // navigation still stands.
            try {
                fragment.viewModel!!.idNote.setValue(note.getId())
            } catch (e: Exception) {
            }
        }
    }
}
