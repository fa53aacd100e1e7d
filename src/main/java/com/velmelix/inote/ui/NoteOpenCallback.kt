/*
 * Handles a tap on an unpinned note by navigating from the home screen to the note screen and
 * putting that note's id in the view model. When loadAd and the pu value from AppConfig are both
 * true, a loading dialog shows, an interstitial follows after 500 ms and navigation 110 ms later.
 * Otherwise, when AppFlags is ready, navigation waits 500 ms and then for showInterstitialIfReady.
 * In every other case it happens at once.
 */
package com.velmelix.inote.ui

import android.os.Handler
import androidx.navigation.fragment.findNavController
import com.velmelix.inote.MainActivity
import com.velmelix.inote.noteios.noteiphone.R
import app.adapters.NoteAdapter
import app.notes.AppFlags
import app.dialogs.AppConfig
import app.dialogs.config

class NoteOpenCallback(
    private val fragment: HomeFragment
) : NoteAdapter.NoteClickListener {

    override fun onNoteClick(position: Int) {

        if (fragment.config!!.loadAd &&
            AppConfig.getConfig(fragment.requireContext()).pu
        ) {

            (fragment.activity as MainActivity).showLoadingDialog(true)

            Handler().postDelayed({
                prepareOpenNote(fragment, position)
            }, 500)

        } else {

            if (AppFlags.isReady()) {

                (fragment.activity as MainActivity)
                    .showLoadingIfNeeded(true)

                Handler().postDelayed({
                    openNoteAfterPrompt(fragment, position)
                }, 500)

            } else {

                // Navigating only from the home destination stops a repeated tap from navigating
                // twice, since after navigate the current destination is the note screen.
                if (fragment.findNavController()
                        .currentDestination?.id == R.id.homeFragment
                ) {

                    fragment.findNavController()
                        .navigate(R.id.action_homeFragment_to_noteFragment)

                    // An out-of-range position or a null view model throws here and is ignored,
                    // leaving the note screen open without a note id.
                    try {
                        fragment.viewModel!!.idNote.value =
                            fragment.unpinnedNotes[position].id
                    } catch (e: Exception) {}
                }
            }
        }
    }

    companion object {

        private fun prepareOpenNote(fragment: HomeFragment, position: Int) {
            (fragment.activity as MainActivity).showInterstitialAd()
            Handler().postDelayed({
                openNote(fragment, position)
            }, 110)
        }

        private fun openNote(fragment: HomeFragment, position: Int) {
            if (fragment.findNavController()
                    .currentDestination?.id == R.id.homeFragment
            ) {
                fragment.findNavController()
                    .navigate(R.id.action_homeFragment_to_noteFragment)
                try {
                    fragment.viewModel!!.idNote.value =
                        fragment.unpinnedNotes[position].id
                } catch (e: Exception) {}
            }
        }

        private fun openNoteAfterPrompt(fragment: HomeFragment, position: Int) {

            val mainActivity = fragment.activity as MainActivity

            // Navigation runs in the block passed to showInterstitialIfReady, whenever
            // MainActivity invokes it.
            mainActivity.showInterstitialIfReady {
                try {
                    if (fragment.findNavController()
                            .currentDestination?.id == R.id.homeFragment
                    ) {

                        fragment.findNavController()
                            .navigate(R.id.action_homeFragment_to_noteFragment)

                        fragment.viewModel!!.idNote.value =
                            fragment.unpinnedNotes[position].id
                    }
                } catch (e: Exception) {
                    // Any failure in the block sets loadAd to false, so later taps skip the
                    // loading-dialog path.
                    fragment.config.loadAd = false
                }
            }
        }
    }
}
