/*
 * Handles the answer to the audio recording permission request and opens the recording screen when
 * allowed. On a grant, the fragment's current title, three content texts and, if edited, checklist
 * JSON are copied into the view model. It then hides the keyboard, turns off autosave, closes the
 * panel and navigates. A refusal does nothing, and a full audio list only shows a toast.
 */
package app.notefragment.callbacks

import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import com.github.florent37.runtimepermission.PermissionResult
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.notefragment.NoteFragment
import com.simplemobiletools.commons.extensions.hideKeyboard

class AudioRecordPermissionCallback(private val fragment: NoteFragment) : (PermissionResult) -> Unit {

    override fun invoke(result: PermissionResult) {
        onRecordPermissionResult(result)
    }

    fun onRecordPermissionResult(result: PermissionResult) {
        if (result.isAccepted()) {
            // With four entries in audioNotes the check passes; with five or more the limit toast
            // below is shown instead.
            if (fragment.audioNotes.size < 5) {
                NavHostFragment.findNavController(fragment).currentDestination?.let {
                    // Only acts while the note screen is the current destination, so a result
                    // arriving after leaving it changes nothing.
                    if (it.id == R.id.noteFragment) {
                        fragment.viewModel!!.contentNote.value = fragment.contentText
                        fragment.viewModel!!.content2.value = fragment.contentText2
                        fragment.viewModel!!.content3.value = fragment.contentText3
                        fragment.viewModel!!.titleNote.value = fragment.titleText

                        fragment.requireActivity().hideKeyboard()
                        // The checklist is serialized only when it was edited, so an untouched
                        // checklist keeps its stored JSON.
                        if (fragment.isChecklistDirty) {
                            fragment.checklistAdapter?.notifyDataSetChanged()
                            fragment.viewModel!!.contentChecklistNote.value =
                                fragment.checklistJson()
                        }

                        // Autosave is switched off before navigating away.
                        fragment.autoSave = false
                        fragment.setPanelOpen(false)

                        NavHostFragment.findNavController(fragment)
                            .navigate(R.id.action_noteFragment_to_recordFragment)
                    }
                }
            } else {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.audio_only_5),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

}
