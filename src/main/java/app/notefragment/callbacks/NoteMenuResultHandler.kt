/*
 * Handles a menu result: any value other than -1 is cast to Int, stored as the font choice in
 * config and applied to the note, while -1 copies the title, the three content fields and, if
 * dirty, the checklist into the view model, hides the keyboard and opens the remove-ad screen.
 */
package app.notefragment.callbacks

import androidx.navigation.fragment.findNavController
import app.dialogs.config
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.notefragment.NoteFragment
import com.simplemobiletools.commons.extensions.hideKeyboard

class NoteMenuResultHandler(private val fragment: NoteFragment) : (Any) -> Unit {

    override fun invoke(it: Any) {
        if (it != -1) {
            val prefs = fragment.config
            prefs!!.fontUse = it as Int
            fragment.applyNoteFont()
            return
        }
        val currentDestination = fragment.findNavController().currentDestination
        // Nothing is saved or navigated unless the note screen is the current destination, because
        // the navigate action below starts from that destination.
        if (currentDestination!!.id == R.id.noteFragment) {
            fragment.autoSave = false
            fragment.viewModel!!.contentNote.value = fragment.contentText
            fragment.viewModel!!.content2.value = fragment.contentText2
            fragment.viewModel!!.content3.value = fragment.contentText3
            fragment.viewModel!!.titleNote.value = fragment.titleText
            fragment.requireActivity().hideKeyboard()
            // The checklist JSON is rebuilt only when marked dirty; otherwise the view model keeps
            // its earlier checklist value.
            if (fragment.isChecklistDirty) {
                fragment.checklistAdapter?.notifyDataSetChanged()
                fragment.viewModel!!.contentChecklistNote.value = fragment.checklistJson()
            }
            fragment.findNavController().navigate(R.id.action_noteFragment_to_removeAdFragment)
        }
    }
}
