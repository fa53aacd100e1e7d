/*
 * Serialises the chosen note style to JSON and stores it in the view model's style value,
 * replacing the previous one.
 */
package app.notefragment.callbacks

import app.json.NoteStyleJson
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.ui.notefragment.NoteFragment

class StyleChangeHandler(private val fragment: NoteFragment) : (NoteStyle) -> Unit {

    override fun invoke(it: NoteStyle) {
        val json = NoteStyleJson().toJson(it)
        fragment.viewModel!!.style.value = json
    }
}
