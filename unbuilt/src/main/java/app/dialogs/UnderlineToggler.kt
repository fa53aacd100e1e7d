/*
 * Flips underline1 on the shared NoteStyle, recolours tvu1 to match, then passes that same mutated
 * style on to onChanged.
 */
package app.dialogs

import android.view.View
import app.ui.ViewIds
import com.velmelix.inote.models.NoteStyle

class UnderlineToggler(
    private val style: NoteStyle,
    private val view: View,
    private val onChanged: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.underline1 = !style.underline1
        DialogHelper.applySelectionColor(style.underline1, view.findViewById(ViewIds.tvu1))
        onChanged(style)
    }
}
