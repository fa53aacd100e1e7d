package app.dialogs

import android.view.View
import app.ui.ViewIds
import com.velmelix.inote.models.NoteStyle

/**
 * Flips underline2, recolours tvu2 to match, then hands the same mutated style onward.
 */
class SecondUnderlineToggler(
    private val style: NoteStyle,
    private val view: View,
    private val onChanged: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.underline2 = !style.underline2
        DialogHelper.applySelectionColor(style.underline2, view.findViewById(ViewIds.tvu2))
        onChanged(style)
    }
}
