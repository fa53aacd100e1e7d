/*
 * Flips strike1 on the shared NoteStyle, repaints tvs1 as the end-rounded segment, then passes
 * that same mutated style to onChanged.
 */
package app.dialogs

import android.view.View
import app.ui.ViewIds
import com.velmelix.inote.models.NoteStyle

class StrikeToggler(
    private val style: NoteStyle,
    private val view: View,
    private val onChanged: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.strike1 = !style.strike1
        DialogHelper.applyEndRadiusSelection(style.strike1, view.findViewById(ViewIds.tvs1))
        onChanged(style)
    }
}
