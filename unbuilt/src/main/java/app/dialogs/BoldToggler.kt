/*
 * Flips bold2 on the shared NoteStyle, repaints tvb2 as the start-rounded segment, then passes
 * that same mutated style to onChanged.
 */
package app.dialogs

import android.view.View
import app.ui.ViewIds
import com.velmelix.inote.models.NoteStyle

class BoldToggler(
    private val style: NoteStyle,
    private val view: View,
    private val onChanged: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.bold2 = !style.bold2
        DialogHelper.applyStartRadiusSelection(style.bold2, view.findViewById(ViewIds.tvb2))
        onChanged(style)
    }
}
