package com.velmelix.inote.ui

import adapters.SwipeGestureCallback
import adapters.ToggleSwipeGestureCallback
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.velmelix.inote.models.Folder
import com.simplemobiletools.notes.pro.models.Note
import com.unity3d.services.core.properties.Yk.OjBCmgMQaZL
import app.dialogs.AppConfig
import extensions.TrashStore
import app.dialogs.NoteDialogs
import app.dialogs.config
import app.notes.AppFlags
import app.notes.NotesHelper
import tasks.BackgroundTasks
import views.ViewIds

/**
 * Swipe gestures, pin toggles, passcode locking and trash moves for the home note lists. Each
 * callback is a named class holding the fragment, and database work runs through BackgroundTasks.
 */
class HomeFragment : Fragment() {

    /**
     * A null folder sets the text to null, which clears the label; if the view has no tvFolder,
     * nothing happens.
     */
    private fun setFolderName(v: View, folder: Folder?) {
        // Set folder name to show at home screen
        v.findViewById<TextView>(ViewIds.tvFolder)?.text = folder?.title
    }

    /**
     * Passed as the cancel action of the passcode dialog, so cancelling leaves the note unchanged.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }

    }

    /**
     * Flips a note between status 1 and any other status, then saves it.
     */
    private class ToggleNoteStatusAction(
        private val note: Note,
        private val fragment: HomeFragment
    ) :
        () -> Unit {

        private fun toggleNoteStatus() {
            // Going from 1 to -1 also sets AppFlags.flag, which ProtectNoteAction reads to skip
            // the passcode prompt on later toggles.
            if (note.lockState == 1) {
                AppFlags.flag = true
                note.lockState = -1
            } else {
                note.lockState = 1
            }

            BackgroundTasks.runInBackground(SaveNoteStatusAction(fragment, note))
        }

        override fun invoke() {
            toggleNoteStatus()
        }

        /**
         * Writes the note on a background thread, then refreshes the list on the UI thread.
         */
        private class SaveNoteStatusAction(
            private val fragment: HomeFragment,
            private val note: Note
        ) :
            () -> Unit {

            private fun saveNoteAndRefresh() {
                AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
                fragment.requireActivity().runOnUiThread {
                    refreshNoteListOnUi(fragment)
                }
            }

            override fun invoke() {
                saveNoteAndRefresh()
            }

        }
    }


    /**
     * Runs when the user confirms locking or unlocking a note from a dialog.
     */
    private class ProtectNoteAction(
        private val dialog: Dialog,
        private val fragment: HomeFragment,
        private val note: Note
    ) :
        () -> Unit {

        private fun handleLockConfirmation() {
            // The dialog is closed first, so the passcode dialogs that follow do not stack on it.
            dialog.dismiss()

            val currentPass = fragment.config!!.passCode

            // An empty passcode means none has been set yet, so the user must create one before
            // any note can be locked.
            if (currentPass == "") {
                NoteDialogs.showCreatePassDialog(
                    fragment.requireContext(),
                    fragment.requireActivity(),
                    OjBCmgMQaZL.HeSvxMfD,
                    SavePasscodeCallback(fragment, note),
                    DoNothingAction
                )


            } else {
                // Once AppFlags.flag is set, the status flips here without asking for the passcode
                // again.
                if (AppFlags.flag) {
                    if (note.lockState == 1) {
                        note.lockState = -1
                    } else {
                        note.lockState = 1
                    }

                    BackgroundTasks.runInBackground(RemoveNoteAction(fragment, note))
                } else {
                    NoteDialogs.showPassDialog(
                        fragment.requireContext(),
                        fragment.requireActivity(),
                        ToggleNoteStatusAction(note, fragment),
                        NoOpAction
                    )
                }
            }
        }

        override fun invoke() {
            handleLockConfirmation()
        }

    }

    /**
     * Bulk delete from selection mode.
     */
    private class DeleteNotesAction(
        private val fragment: HomeFragment,
        private val notes: ArrayList<Note>
    ) :
        () -> Unit {

        private fun deleteNotesBatch() {
            // Saving the notes to the trash list runs alongside updateNotes, so neither waits for
            // the other. With no context, nothing is updated or reloaded.
            BackgroundTasks.runInBackground(SaveDeletedNotesAction(notes, fragment))
            fragment.context?.let {
                NotesHelper(it).updateNotes(notes, ReloadAfterDeleteAction(fragment))
            }
        }

        override fun invoke() {
            deleteNotesBatch()
        }

        private class SaveDeletedNotesAction(
            private val notes: ArrayList<Note>,
            private val fragment: HomeFragment
        ) :
            () -> Unit {

            private fun saveDeletedNotes() {
                // The trash list is loaded, appended to and written back once per note. An
                // exception skips only that note, and the loop goes on.
                notes.forEach {
                    try {
                        val listItems = fragment.context?.let { it1 -> TrashStore.load(it1) }
                        // The deletion time is set just before the note is added to the trash
                        // list, so it is stored with the note.
                        it.deletedTS = System.currentTimeMillis()
                        listItems!!.add(it)
                        fragment.config!!.listNoteDelete =
                            Gson().toJson(listItems)
                    } catch (e: Exception) {
                    }
                }
            }

            override fun invoke() {
                saveDeletedNotes()
            }

        }

        private class ReloadAfterDeleteAction(
            private val fragment: HomeFragment
        ) :
            () -> Unit {

            private fun reloadAfterDelete() {
                // Selection mode is left before the refresh, so the reloaded list is not shown
                // with stale selections.
                fragment.exitSelectionMode()
                refreshNoteListOnUi(fragment)
            }

            override fun invoke() {
                reloadAfterDelete()
            }

        }

    }

    private class NotifyAdapterAction(
        private val fragment: HomeFragment
    ) :
        () -> Unit {

        private fun notifyAdapterChanged() {
            fragment.allNotesAdapter?.notifyDataSetChanged()
        }

        override fun invoke() {
            notifyAdapterChanged()
        }

    }

    private class ToggleNoteFlagCallback(
        private val notes: ArrayList<Note>,
        private val fragment: HomeFragment
    ) :
        (Int) -> Unit {

        /**
         * Pinning changes the note in memory first. The database write and refresh follow on a
         * background thread.
         */
        private fun toggleNoteFlagAt(position: Int) {
            notes[position].apply {
                isPinned = !isPinned

                BackgroundTasks.runInBackground(SaveNoteAction(fragment, this))
            }

        }

        override fun invoke(position: Int) {
            toggleNoteFlagAt(position)
        }

        private class SaveNoteAction(
            private val fragment: HomeFragment,
            private val note: Note
        ) :
            () -> Unit {

            private fun saveNoteAndRefresh() {
                AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
                fragment.requireActivity().runOnUiThread {
                    refreshNoteListOnUi(fragment)
                }
            }

            override fun invoke() {
                saveNoteAndRefresh()
            }

        }

    }

    private class DeletePinnedNoteCallback(
        private val fragment: HomeFragment,
        private val notesPins: ArrayList<Note>,
        private val position: Int
    ) :
        (Boolean) -> Unit {

        private fun onPinDeleteConfirmed(delete: Boolean) {
            BackgroundTasks.runInBackground(DeletePinnedNoteAction(fragment, notesPins, position))
        }

        override fun invoke(delete: Boolean) {
            onPinDeleteConfirmed(delete)
        }

        private class DeletePinnedNoteAction(
            private val fragment: HomeFragment,
            private val notesPins: ArrayList<Note>,
            private val position: Int
        ) :
            () -> Unit {

            /**
             * The database row is removed before the trash copy is written. If the trash write
             * throws, the note is gone from both places, but the list still refreshes.
             */
            private fun deletePinnedNoteAndRefresh() {
                AppConfig.database(fragment.requireContext()).deleteNote(notesPins[position])
                try {
                    val listItems = fragment.context?.let { it1 -> TrashStore.load(it1) }
                    notesPins[position].deletedTS = System.currentTimeMillis()
                    listItems!!.add(notesPins[position])
                    fragment.config!!.listNoteDelete =
                        Gson().toJson(listItems)
                } catch (e: Exception) {
                }
                fragment.requireActivity().runOnUiThread {
                    refreshNoteListOnUi(fragment)
                }
            }

            override fun invoke() {
                deletePinnedNoteAndRefresh()
            }

        }

    }

    private class NotifyPinAdapterAction(
        private val fragment: HomeFragment
    ) :
        () -> Unit {

        private fun notifyPinAdapterChanged() {
            fragment.pinnedNotesAdapter?.notifyDataSetChanged()
        }

        override fun invoke() {
            notifyPinAdapterChanged()
        }

    }

    private class TogglePinnedNoteCallback(
        private val notesPins: ArrayList<Note>,
        private val fragment: HomeFragment
    ) :
        (Int) -> Unit {

        private fun togglePinnedNoteAt(position: Int) {
            notesPins[position].apply {
                isPinned = !isPinned

                BackgroundTasks.runInBackground(SaveNoteFlagAction(fragment, this))
            }

        }

        override fun invoke(position: Int) {
            togglePinnedNoteAt(position)
        }

        private class SaveNoteFlagAction(
            private val fragment: HomeFragment,
            private val note: Note
        ) :
            () -> Unit {

            private fun saveNoteFlagAndRefresh() {
                AppConfig.database(fragment.requireContext()).insertOrUpdate(note)
                fragment.requireActivity().runOnUiThread {
                    refreshNoteListOnUi(fragment)
                }
            }

            override fun invoke() {
                saveNoteFlagAndRefresh()
            }

        }

    }

    private class ConfirmTrashCallback(
        private val fragment: HomeFragment,
        private val notes: ArrayList<Note>,
        private val position: Int
    ) :
        (Boolean) -> Unit {

        private fun onTrashConfirmed(delete: Boolean) {
            BackgroundTasks.runInBackground(MoveNoteToTrashAction(fragment, notes, position))
        }

        override fun invoke(delete: Boolean) {
            onTrashConfirmed(delete)
        }

        private class MoveNoteToTrashAction(
            private val fragment: HomeFragment,
            private val notes: ArrayList<Note>,
            private val position: Int
        ) :
            () -> Unit {

            /**
             * Here the trash copy is written before the database delete. A failed trash write is
             * ignored, and the row is still deleted.
             */
            private fun moveNoteToTrash() {
                try {
                    val listItems = fragment.context?.let { it1 -> TrashStore.load(it1) }
                    notes[position].deletedTS = System.currentTimeMillis()
                    listItems!!.add(notes[position])
                    fragment.config!!.listNoteDelete =
                        Gson().toJson(listItems)
                } catch (e: Exception) {
                }
                AppConfig.database(fragment.requireContext()).deleteNote(notes[position])

                fragment.requireActivity().runOnUiThread {
                    refreshNoteListOnUi(fragment)
                }
            }

            override fun invoke() {
                moveNoteToTrash()
            }

        }

    }

    private class SwipeActionCallback(
        private val action: (Int) -> Unit,
        private val fragment: HomeFragment,
        context: Context
    ) :
        SwipeGestureCallback(context) {

        /**
         * adapterPosition is RecyclerView.NO_POSITION (-1) once the holder is detached, so the
         * action can throw when indexing the list.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Handle swiping using the action from the constructor
            try {
                action.invoke(viewHolder.adapterPosition)
            } catch (e: Exception) {
                // Rebinding both lists brings the swiped row back after a failed action.
                fragment.allNotesAdapter?.notifyDataSetChanged()
                fragment.pinnedNotesAdapter?.notifyDataSetChanged()
            }
        }

    }

    private class ToggleSwipeActionCallback(
        private val swipeable: Boolean,
        private val action: (Int) -> Unit,
        private val fragment: HomeFragment,
        context: Context
    ) :
        ToggleSwipeGestureCallback(context, swipeable) {

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            try {
                action.invoke(viewHolder.adapterPosition)
            } catch (e: Exception) {
                fragment.allNotesAdapter?.notifyDataSetChanged()
                fragment.pinnedNotesAdapter?.notifyDataSetChanged()
            }
        }

    }

}
