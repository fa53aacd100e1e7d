/*
 * Lets the user move a note into a folder through a radio-list dialog. invoke appends each stored
 * folder to the caller's list and passes it to showFolderPicker on the UI thread. The picker adds
 * an all-notes entry with id 0 and a create-folder entry with id -1. Picking any other entry saves
 * the new folderId in the background and reloads the fragment. Picking -1 inserts a folder,
 * rebuilds the list from the database and reopens the picker as showFolderOnlyPicker.
 */
package com.velmelix.inote.ui

import com.simplemobiletools.commons.dialogs.RadioGroupDialog as SelectFolderDialog
import app.dialogs.AppConfig
import app.dialogs.NoteDialogs
import com.simplemobiletools.commons.models.RadioItem as FileItem
import com.velmelix.inote.models.Folder
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.notes.pro.models.Note
import tasks.BackgroundTasks

class MoveToFolderCallback(
    private val fragment: HomeFragment,
    private val list: ArrayList<FileItem>,
    private val note: Note
) : () -> Unit {

    override fun invoke() {
        // Folders are appended to the list the caller passed in, not to a fresh one, so entries
        // already in it stay.
        val folders = AppConfig.database(fragment.requireActivity()).getAll()
        for (i in 0 until folders.size) {
            list.add(FileItem(folders[i].id, folders[i].title))
        }

        fragment.requireActivity().runOnUiThread {
            showFolderPicker(list, fragment, note)
        }
    }

    companion object {
        fun showFolderPicker(listFolder: ArrayList<FileItem>, fragment: HomeFragment, note: Note) {
            listFolder.add(FileItem(0, fragment.getString(R.string.all_notes)))
            listFolder.add(FileItem(-1, fragment.getString(R.string.create_new_folder)))
            // note.folderId sets the preselected entry. Choosing id 0 stores 0, which places the
            // note under the all-notes entry.
            SelectFolderDialog(fragment.requireActivity(), listFolder, note.folderId) { folderId ->
                // -1 is the "create new folder" entry
                if (folderId != -1) {
                    // The dialog hands back the item id untyped, so a non-Int id would throw
                    // ClassCastException at this cast.
                    note.folderId = folderId as Int
                    BackgroundTasks.runInBackground {
                        AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
                        fragment.requireActivity().runOnUiThread {
                            fragment.loadNotes()
                        }
                    }
                } else {
                    NoteDialogs.showCreateFolderDialog(fragment.requireContext(), fragment.requireActivity()) { name ->
                        BackgroundTasks.runInBackground {
                            AppConfig.database(fragment.requireContext())
                                .insertFolder(Folder(0, name, ""))
                            // A fresh list is built here so that the reopened picker shows the new
                            // folder next to the existing ones.
                            val folders = ArrayList<FileItem>()
                            BackgroundTasks.runInBackground {
                                val all = AppConfig.database(fragment.requireActivity()).getAll()
                                for (i in 0 until all.size) {
                                    folders.add(FileItem(all[i].id, all[i].title))
                                }
                                fragment.requireActivity().runOnUiThread {
                                    showFolderOnlyPicker(folders, fragment, note)
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Works like showFolderPicker, except that creating a folder here only inserts it and does
         * not reopen the picker or move the note.
         */
        private fun showFolderOnlyPicker(listFolder: ArrayList<FileItem>, fragment: HomeFragment, note: Note) {
            listFolder.add(FileItem(0, fragment.getString(R.string.all_notes)))
            listFolder.add(FileItem(-1, fragment.getString(R.string.create_new_folder)))
            SelectFolderDialog(fragment.requireActivity(), listFolder, note.folderId) { folderId ->
                if (folderId != -1) {
                    note.folderId = folderId as Int
                    BackgroundTasks.runInBackground {
                        AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
                        fragment.requireActivity().runOnUiThread {
                            fragment.loadNotes()
                        }
                    }
                } else {
                    NoteDialogs.showCreateFolderDialog(fragment.requireContext(), fragment.requireActivity()) { name ->
                        BackgroundTasks.runInBackground {
                            AppConfig.database(fragment.requireContext())
                                .insertFolder(Folder(0, name, ""))
                        }
                    }
                }
            }
        }
    }
}
