/*
 * Wraps the notes database so callers get results on the main thread: each method hands its work
 * to an IO coroutine or to BackgroundTasks.runInBackground, then runs the callback on the main
 * looper. Reads pick their order from the sortNote setting. Single-note writes go through
 * insertOrUpdateNote, which updateNote and duplicateNote reuse. Deleting first saves the notes as
 * JSON in the listNoteDelete setting, along with those TrashStore already held, and only then
 * removes their rows. In getNotes and getFirstNotes an exception is caught, so the callback is
 * never called.
 */
package app.notes

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.dialogs.AppConfig
import app.dialogs.config
import com.google.gson.Gson
import com.simplemobiletools.notes.pro.models.Note
import extensions.TrashStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tasks.BackgroundTasks

class NotesHelper(val context: Context) {

    fun getNotes(callback: (notes: ArrayList<Note>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val notes: ArrayList<Note>
                // On the first run, query the notes once and wait briefly before reading them
                if (AppConfig.getConfig(context).launchCount <= 0) {
                    AppConfig.database(context).getNotes()
                    Thread.sleep(200)
                }
                // sortNote 3 uses the plain getNotes query, 2 uses the alternate order, and any
                // other value, such as 0 or 1, falls back to the default order.
                notes = if (AppConfig.getConfig(context).sortNote == 3) {
                    AppConfig.database(context).getNotes() as ArrayList<Note>
                } else if (AppConfig.getConfig(context).sortNote == 2) {
                    AppConfig.database(context).getNotesInAlternateOrder() as ArrayList<Note>
                } else {
                    AppConfig.database(context).getNotesInDefaultOrder() as ArrayList<Note>
                }
                // The callback runs only after the query has finished on the IO thread.
                withContext(Dispatchers.Main) {
                    callback.invoke(notes)
                }
            } catch (e: Exception) {
                // errors are ignored
            }
        }
    }
    fun getFirstNotes(callback: (notes: Note?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val notes: ArrayList<Note>
                notes = AppConfig.database(context).getNotes() as ArrayList<Note>
                // Takes the last element of the plain query, so with three notes it returns index
                // 2; an empty table gives null instead of an index error.
                val note = if (notes.isNotEmpty()) notes[notes.size - 1] else null
                withContext(Dispatchers.Main) {
                    callback.invoke(note)
                }
            } catch (e: Exception) {
                // errors are ignored
            }
        }
    }

    fun getNote(id: Long, callback: (note: Note?) -> Unit) {
        BackgroundTasks.runInBackground {
            val note = AppConfig.database(context).getNoteWithId(id)
            Handler(Looper.getMainLooper()).post {
            callback.invoke(note)}
        }
    }


    /**
     * The id that insertOrUpdate returns is passed to the callback, which may be omitted.
     */
    fun insertOrUpdateNote(note: Note, callback: ((newId: Long) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            val newId = AppConfig.database(context).insertOrUpdate(note)
            withContext(Dispatchers.Main) {
                callback?.invoke(newId)
            }
        }
    }

    fun insertListNote(listNote: List<Note>, callback: (() -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
            AppConfig.database(context).insertNotes(listNote)
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    fun updateNotes(listNote: List<Note>, callback: () -> Unit) {
        BackgroundTasks.runInBackground {
            AppConfig.database(context).updateNotes(listNote)
            Handler(Looper.getMainLooper()).post {
            callback.invoke()}
        }
    }

    fun updateNote(note: Note, callback: () -> Unit) {
        // The new id is dropped, so callers only learn that the save finished.
        insertOrUpdateNote(note) { callback.invoke() }
    }

    // A copy with no id, so saving it inserts a new row.
    fun duplicateNote(note: Note, callback: () -> Unit) {
        // The JSON round trip builds a separate object, so clearing its id leaves the caller's
        // note unchanged.
        val copy = Gson().fromJson(Gson().toJson(note), Note::class.java)
        copy.id = null
        insertOrUpdateNote(copy) { callback.invoke() }
    }

    // Moves the notes to the trash: stamped with the deletion time, appended to the trash list,
    // then removed from the database.
    fun deleteNotes(listNote: List<Note>, callback: () -> Unit) {
        BackgroundTasks.runInBackground {
            val trash = TrashStore.load(context)
            listNote.forEach { note ->
                note.deletedTS = System.currentTimeMillis()
                trash.add(note)
            }
            // The whole trash list, old and new entries, is saved before any row is deleted.
            context.config.listNoteDelete = Gson().toJson(trash)
            listNote.forEach { AppConfig.database(context).deleteNote(it) }
            Handler(Looper.getMainLooper()).post {
            callback.invoke()}
        }
    }
}
