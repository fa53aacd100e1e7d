package com.velmelix.inote.ui.notefragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmelix.inote.models.AudioNote
import com.velmelix.inote.models.Folder
import com.velmelix.inote.ui.customview.MyHorizontalScrollView
import com.simplemobiletools.commons.views.MyEditText
import com.simplemobiletools.notes.pro.R
import com.simplemobiletools.notes.pro.adapters.ChecklistAdapter
import app.dialogs.AppConfig
import com.simplemobiletools.notes.pro.extensions.listener
import com.simplemobiletools.notes.pro.helpers.Config
import com.simplemobiletools.notes.pro.models.ChecklistItem
import com.simplemobiletools.notes.pro.models.Note
import com.simplemobiletools.commons.extensions.beGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class NoteFragment : Fragment(){

    private class EmptyLockAction : () -> Unit {
        override fun invoke() {}
    }

    private class LockLayoutHider(private val fragment: NoteFragment) : () -> Unit {
        override fun invoke() {
            // The lock flag is stored before the lock layout is hidden.
            Config.setLock(true)
            fragment.findViewCached(R.id.layoutLock)?.let { it.beGone() }
        }
    }

    private class PasscodeCallback : (String, String, String) -> Unit {
        override fun invoke(passCode: String, rePasscode: String, question: String) {

        }
    }

    private class EmptyPasscodeAction : () -> Unit {
        override fun invoke() {
        }
    }

    private class EditWidthSyncAction(private val view: View) : () -> Unit {
        override fun invoke() {
            updateEditWidth()
        }

        private fun updateEditWidth() {
            // The editor is at least as wide as the visible scroll area, so it fills the screen
            // even for short text.
            view.findViewById<MyEditText>(R.id.text_note_view).minWidth =
                view.findViewById<MyHorizontalScrollView>(R.id.notes_horizontal_scrollview).width
        }
    }

    private class LoadFolderTask(private val fragment: NoteFragment) {
        private class SetFolderTitleTask(private val fragment: NoteFragment, private val folder: Folder?) {
            fun setTitle() {
                (fragment.findViewCached(R.id.tvBack_note) as TextView?)?.apply {
                    // A null folder clears the title.
                    text = folder?.title
                }
            }
        }

        suspend fun load() {
            val activity = fragment.requireActivity()
            val folder = AppConfig.database(activity).getFolder(fragment.noteId)
            // The folder lookup runs in the caller's context. The title is set on the main thread
            // because views may only be touched there.
            withContext(Dispatchers.Main) {
                SetFolderTitleTask(fragment, folder).setTitle()
            }
        }
    }

    private class AudioListType : TypeToken<List<AudioNote>>()

    private class DeleteAudioCallback(private val fragment: NoteFragment) : (AudioNote,Int) -> Unit {

        override fun invoke(audioItem: AudioNote,index:Int) {
            deleteAudio(audioItem,index)
        }

        private fun deleteAudio(audioItem: AudioNote,index: Int) {
            // The file is deleted before the list entry is removed. Any exception stops the
            // remaining steps without notice.
            try {
                val file = File(audioItem.path)
                file.delete()
                // The index must match this item's position in audioNotes.
                fragment.audioNotes.removeAt(index)
                val viewModel = fragment.viewModel!!
                viewModel.changed.value = true
                viewModel.audioLiveData.value = fragment.audioNotesJson()
            }catch (ex:Exception){

            }
        }
    }

    private class ChecklistType : TypeToken<List<ChecklistItem>>()

    private class ChecklistRemoveListener(private val fragment: NoteFragment) : ChecklistAdapter.ItemRemoveListener {
        override fun onRemove(it: ChecklistItem) {
            fragment.checklistItems.remove(it)
            fragment.checklistAdapter!!.notifyDataSetChanged()
            val viewModel = fragment.viewModel!!
            viewModel.changed.value = true
            viewModel.checklistLiveData.value = fragment.checklistJson()
        }
    }

    private class ToggleCheckedCallback(private val fragment: NoteFragment) : (Any) -> Unit {
        override fun invoke(it: Any) {
            val checklist = it as ChecklistItem
            checklist.isDone = !checklist.isDone
            fragment.checklistAdapter!!.notifyDataSetChanged()
            val viewModel = fragment.viewModel!!
            viewModel.checklistLiveData.value = fragment.checklistJson()
            viewModel.changed.value = true
        }
    }

    // Orders unchecked items before checked ones
    private class ChecklistOrderComparator : Comparator<Any> {
        override fun compare(first: Any, second: Any): Int {
            return compareValues((first as ChecklistItem).isDone, (second as ChecklistItem).isDone)
        }
    }

    private class ImportChecklistCallback(private val fragment: NoteFragment) : (ArrayList<String>) -> Unit {
        override fun invoke(lines: ArrayList<String>) {
            importTitles(lines)
        }

        private fun importTitles(lines: ArrayList<String>) {
            // New ids continue from the highest existing id, or from 0 when the list is empty.
            // With a max id of 5 and two imported lines, the new items get 6 and 7.
            var id = fragment.checklistItems.maxByOrNull { it.id }?.id ?: 0
            val checklist = ArrayList<ChecklistItem>()
            lines.forEach {
                // One entry may hold several lines. Each line is trimmed and blank lines are
                // dropped, so "a\n \nb" gives two items.
                val line = it.split("\n").map { line -> line.trim() }.filter { line -> line.isNotBlank() }
                line.forEach { item ->
                    checklist.add(ChecklistItem(++id, item, false))
                }
            }

            // New items go to the top only when the listener exists and asks for it. Otherwise
            // they are appended.
            if (fragment.listener()?.prependNewItems() == true) {
                fragment.checklistItems.addAll(0, checklist)
            } else {
                fragment.checklistItems.addAll(checklist)
            }

            val viewModel = fragment.viewModel!!
            viewModel.checklistLiveData.value = fragment.checklistJson()
            viewModel.changed.value = true
        }
    }

    private class SaveNoteJsonCallback(private val fragment: NoteFragment) : (Note) -> Unit {
        override fun invoke(note: Note) {
            saveNote(note)
        }

        private fun saveNote(note: Note) {
            val noteStr = Gson().toJson(note)
            fragment.listener()?.saveJson(noteStr)
        }
    }
}
