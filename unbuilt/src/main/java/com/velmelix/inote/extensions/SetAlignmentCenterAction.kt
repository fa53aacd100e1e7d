/*
 * A function object that switches a NoteStyle to alignment 1 in place, repaints through
 * DialogUtil.applySegmentStyle, then calls onChange.
 */
package com.velmelix.inote.extensions

import android.content.Context
import android.view.View
import com.velmelix.inote.models.NoteStyle

class SetAlignmentCenterAction(
    private val style: NoteStyle,
    private val view: View,
    private val context: Context,
    private val onChange: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Alignment 1 is center; set it before applySegmentStyle, which repaints from style.
        style.alignment = 1
        DialogUtil.applySegmentStyle(view, context, style)
        // onChange runs last, after the repaint, and receives the mutated object rather than a
        // copy.
        onChange(style)
    }
}
