package app.notefragment.callbacks

import androidx.navigation.fragment.findNavController
import app.dialogs.config
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.notefragment.NoteFragment
import db.DialogUtils

class NoteMenuResultHandler(private val fragment: NoteFragment) : (Any) -> Unit {

    override fun invoke(it: Any) {
        // Any result other than -1 is a font index stored as an Int; -1 means leave for the
        // remove-ads screen.
        if (it != -1) {
            val prefs = fragment.config
            prefs!!.fontUse = it as Int
            applyNoteFont(fragment)
            return
        }
        val currentDestination = fragment.findNavController().currentDestination
        // navigate() throws if the current destination has no such action, so only leave from the
        // note screen.
        if (currentDestination!!.id == R.id.noteFragment) {
            // Autosave is switched off and the current texts are pushed to the view model before
            // leaving.
            fragment.setAutoSave(false)
            fragment.viewModel!!.content.n(fragment.contentText)
            fragment.viewModel!!.content2.n(fragment.contentText2)
            fragment.viewModel!!.content3.n(fragment.contentText3)
            fragment.viewModel!!.title.n(fragment.titleText)
            DialogUtils.clearDialogs(fragment.requireActivity())
            // The checklist is written back only when it has changed.
            if (fragment.isChecklistDirty()) {
                fragment.checklistAdapter?.j()
                fragment.viewModel!!.checklist.n(fragment.checklistJson)
            }
            fragment.findNavController().navigate(R.id.action_noteFragment_to_removeAdFragment)
        }
    }
}
