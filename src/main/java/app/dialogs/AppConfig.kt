package app.dialogs

import android.content.Context
import androidx.fragment.app.Fragment
import app.notes.NotePreferences
import com.simplemobiletools.notes.pro.databases.NotesDatabase
import com.simplemobiletools.notes.pro.interfaces.NotesDao

/**
 * The one way in to the settings (NotePreferences over the shared "Prefs" file) and to the notes
 * database (notes and folders).
 */
object AppConfig {
    @JvmStatic
    fun getConfig(context: Context): NotePreferences = NotePreferences(context)

    @JvmStatic
    fun database(context: Context): NotesDao = NotesDatabase.getInstance(context).NotesDao()
}

val Context.config: NotePreferences get() = AppConfig.getConfig(this)

val Fragment.config: NotePreferences get() = AppConfig.getConfig(requireContext())
