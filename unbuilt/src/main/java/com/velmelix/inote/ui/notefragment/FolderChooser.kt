/*
 * Lets the user pick the folder for the fragment, and does nothing when no note is open. Entries
 * load from the database on a background thread. A radio dialog on the UI thread then lists them,
 * preselecting idFolerDefault. The chosen id is stored and passed to changeFolder.
 */
package com.velmelix.inote.ui.notefragment

import com.velmelix.inote.R
import app.dialogs.AppConfig
import com.simplemobiletools.commons.dialogs.RadioGroupDialog
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import com.simplemobiletools.commons.models.RadioItem

private class FolderChooser(private val fragment: NoteFragment) : () -> Unit {
    override fun invoke() {
            if (fragment.note != null) {
                val items = ArrayList<RadioItem>()
                ensureBackgroundThread {
                    val data =
                        AppConfig.database(fragment.requireActivity()).getAll()
                    for (i in 0 until data.size) {
                        items.add(RadioItem(data[i].id, data[i].title))
                    }
                    fragment.requireActivity().runOnUiThread {
                        val all = fragment.getString(R.string.all_notes)
                        // This entry is added after the loop, so "all notes" with id 0 is always
                        // the last choice.
                        items.add(RadioItem(0, all))
                        RadioGroupDialog(fragment.requireActivity(), items, fragment.idFolerDefault) {
                            fragment.idFolerDefault = it as Int
                            fragment.changeFolder(it)
                        }
                    }
                }
            }
        }
}
