/*
 * Reads every folder from the app database, appends each one to the caller's list as a radio item,
 * and then, on the UI thread, opens a radio dialog. The dialog has an extra all-notes entry with
 * id 0 and starts on the note's current folder. Choosing an item stores its id on the fragment and
 * calls changeFolder. The passed list is appended to and never cleared, so invoking this again
 * with the same list repeats the entries.
 */
package app.notefragment.callbacks

import com.simplemobiletools.commons.dialogs.RadioGroupDialog
import app.dialogs.AppConfig
import com.simplemobiletools.commons.models.RadioItem
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.notefragment.NoteFragment

class FolderMenuLoader(
    private val fragment: NoteFragment,
    private val folders: ArrayList<RadioItem>
) : () -> Unit {

    override fun invoke() {
        loadFolders()
    }

    private fun loadFolders() {
        val items = AppConfig.database(fragment.requireActivity()).getAll()
        for (index in items.indices) {
            folders.add(RadioItem(items[index].id, items[index].title))
        }
        // The dialog is built through runOnUiThread, so loadFolders may run off the main thread.
        fragment.requireActivity().runOnUiThread { showFolderMenu(folders, fragment) }
    }

    companion object {
        private fun showFolderMenu(items: ArrayList<RadioItem>, fragment: NoteFragment) {
            items.add(RadioItem(0, fragment.getString(R.string.all_notes)))
            RadioGroupDialog(
                fragment.requireActivity(),
                items,
                fragment.noteFolderId
            ) { id ->
                fragment.noteFolderId = id as Int
                fragment.changeFolder(id)
            }
        }
    }
}
