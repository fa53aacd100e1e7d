/*
 * A function object that switches a NoteStyle to alignment 0 in place, repaints through
 * DialogUtil.applySegmentStyle, then calls onChange.
 */
package com.velmelix.inote.extensions

import android.content.Context
import android.view.View
import com.velmelix.inote.models.NoteStyle

class SetAlignmentLeftAction(
    private val style: NoteStyle,
    private val view: View,
    private val context: Context,
    private val onChange: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Alignment 0 is left; set it before applySegmentStyle, which repaints from style.
        style.alignment = 0
        DialogUtil.applySegmentStyle(view, context, style)
        // onChange runs after the repaint and gets the very instance that was just changed, not a
        // copy.
        onChange(style)
    }
}
