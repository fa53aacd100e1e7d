/*
 * A reusable tap action for the left alignment segment: callers invoke it as a plain function, and
 * it edits the shared NoteStyle in place before repainting and notifying.
 */
package app.dialogs

import android.content.Context
import android.view.View
import com.velmelix.inote.models.NoteStyle

/**
 * Sets alignment 0, restyles every alignment segment, then reports the same style object onward.
 */
class AlignmentLeftSelector(
    private val style: NoteStyle,
    private val view: View,
    private val context: Context,
    private val onChanged: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.alignment = 0
        DialogHelper.styleAlignmentSegments(view, context, style)
        // onChanged receives the same object that was just edited, not a copy.
        onChanged(style)
    }
}
