package app.dialogs

import android.view.View
import app.ui.ViewIds
import com.velmelix.inote.models.NoteStyle

/**
 * Flips strike2, repaints tvs2 as the end-rounded segment, then hands the style onward.
 */
class SecondStrikeToggler(
    private val style: NoteStyle,
    private val view: View,
    private val onChanged: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.strike2 = !style.strike2
        DialogHelper.applyEndRadiusSelection(style.strike2, view.findViewById(ViewIds.tvs2))
        onChanged(style)
    }
}
