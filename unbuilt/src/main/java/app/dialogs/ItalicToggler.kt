/*
 * Flips italic1 on the shared NoteStyle, recolours tvi1 to match, then passes that same mutated
 * style to onChanged.
 */
package app.dialogs

import android.view.View
import app.ui.ViewIds
import com.velmelix.inote.models.NoteStyle

class ItalicToggler(
    private val style: NoteStyle,
    private val view: View,
    private val onChanged: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.italic1 = !style.italic1
        DialogHelper.applySelectionColor(style.italic1, view.findViewById(ViewIds.tvi1))
        onChanged(style)
    }
}
