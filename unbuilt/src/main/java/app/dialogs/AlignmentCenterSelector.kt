/*
 * A reusable tap action for the centre alignment segment: callers invoke it as a plain function,
 * and it mutates the shared NoteStyle in place before repainting and notifying.
 */
package app.dialogs

import android.content.Context
import android.view.View
import com.velmelix.inote.models.NoteStyle

/**
 * Sets alignment 1, restyles every alignment segment, then reports the same style object onward.
 */
class AlignmentCenterSelector(
    private val style: NoteStyle,
    private val view: View,
    private val context: Context,
    private val onChanged: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.alignment = 1
        DialogHelper.styleAlignmentSegments(view, context, style)
        // onChanged gets the very object just changed, not a copy.
        onChanged(style)
    }
}
