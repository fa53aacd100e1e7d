package app.dialogs

import android.view.View
import app.ui.ViewIds
import com.velmelix.inote.models.NoteStyle

/**
 * Flips italic2, recolours tvi2 to match, then hands the same mutated style onward.
 */
class SecondItalicToggler(
    private val style: NoteStyle,
    private val view: View,
    private val onChanged: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.italic2 = !style.italic2
        DialogHelper.applySelectionColor(style.italic2, view.findViewById(ViewIds.tvi2))
        onChanged(style)
    }
}
