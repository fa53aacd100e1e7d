/*
 * Serialises a NoteStyle with a new default Gson instance on each call.
 */
package app.json

import com.google.gson.Gson
import com.velmelix.inote.models.NoteStyle

/**
 * The JSON form of a note's style, as the note and the view model keep it.
 */
class NoteStyleJson {
    fun toJson(style: NoteStyle): String = Gson().toJson(style)
}
