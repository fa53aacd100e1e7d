/*
 * Handles a tap on a pinned note by navigating from the home screen to the note screen and storing
 * that pinned note's id in the view model. When loadAd and the pu value in config are both true, a
 * loading dialog shows first. prepareOpenNote then shows an interstitial 500 ms later, and
 * openNote navigates 110 ms after that. Otherwise it navigates at once.
 */
package com.velmelix.inote.ui

import android.os.Handler
import androidx.navigation.fragment.findNavController
import com.velmelix.inote.MainActivity
import com.velmelix.inote.noteios.noteiphone.R
import app.adapters.NoteAdapter
import app.dialogs.config

class NoteOpenDelayedCallback(
    private val fragment: HomeFragment
) : NoteAdapter.NoteClickListener {

    override fun onNoteClick(position: Int) {

        if (fragment.config!!.loadAd &&
            fragment.config!!.pu
        ) {

            (fragment.activity as MainActivity)
                .showLoadingDialog(true)

            Handler().postDelayed({
                prepareOpenNote(fragment, position)
            }, 500)

        } else {

            if (fragment.findNavController()
                    .currentDestination?.id == R.id.homeFragment
            ) {

                fragment.findNavController()
                    .navigate(R.id.action_homeFragment_to_noteFragment)

                // Unlike the unpinned path, no exception is caught here, and a null view model or
                // idNote skips the assignment.
                fragment.viewModel
                    ?.idNote?.value =
                    fragment.pinnedNotes[position].id
            }
        }
    }

    companion object {

        private fun prepareOpenNote(
            fragment: HomeFragment,
            position: Int
        ) {
            (fragment.activity as MainActivity)
                .showInterstitialAd()

            Handler().postDelayed({
                openNote(fragment, position)
            }, 110)
        }

        private fun openNote(
            fragment: HomeFragment,
            position: Int
        ) {
            if (fragment.findNavController()
                    .currentDestination?.id == R.id.homeFragment
            ) {

                fragment.findNavController()
                    .navigate(R.id.action_homeFragment_to_noteFragment)

                fragment.viewModel
                    ?.idNote?.value =
                    fragment.pinnedNotes[position].id
            }
        }
    }
}
