package app.dialogs

import android.content.Context
import androidx.fragment.app.Fragment
import app.notes.NotePreferences
import com.simplemobiletools.notes.pro.databases.NotesDatabase
import com.simplemobiletools.notes.pro.interfaces.NotesDao
import com.velmelix.inote.noteios.noteiphone.R

/**
 * The one way in to the settings (NotePreferences over the shared "Prefs" file) and to the notes
 * database (notes and folders).
 */
object AppConfig {
    @JvmStatic
    fun getConfig(context: Context): NotePreferences = NotePreferences(context)

    /** Text size in px of the note's text fields: the base size scaled by the chosen percentage. */
    @JvmStatic
    fun getNoteTextSize(context: Context): Float =
        context.resources.getDimension(R.dimen.middle_text_size) * getConfig(context).fontSizePercentage / 100f

    /** Text size in px of the note's title, scaled like the text. */
    @JvmStatic
    fun getTitleTextSize(context: Context): Float =
        context.resources.getDimension(R.dimen.title_text_size) * getConfig(context).fontSizePercentage / 100f

    @JvmStatic
    fun database(context: Context): NotesDao = NotesDatabase.getInstance(context).NotesDao()
}

val Context.config: NotePreferences get() = AppConfig.getConfig(this)

val Fragment.config: NotePreferences get() = AppConfig.getConfig(requireContext())
