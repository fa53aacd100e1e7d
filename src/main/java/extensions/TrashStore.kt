/*
 * Reads the trash setting and parses it into a list of Note.
 */
package extensions

import android.content.Context
import app.dialogs.config
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.simplemobiletools.notes.pro.models.Note

/** The trash ("recently deleted"): a JSON list of notes kept in the setting listNoteDelete. */
object TrashStore {
    @JvmStatic
    fun load(context: Context): ArrayList<Note> {
        val json = context.config.listNoteDelete
        // An empty setting gives a new empty list without calling Gson.
        if (json == "") return ArrayList()
        // The TypeToken keeps the generic type, so the elements come back as Note objects.
        return Gson().fromJson(json, object : TypeToken<ArrayList<Note>>() {}.type)
    }
}
