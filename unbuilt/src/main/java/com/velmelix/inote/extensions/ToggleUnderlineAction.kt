/*
 * Inverts underline2 in place, updates the tvu2 label through DialogUtil.applyToggleColor with the
 * result, then passes the same mutated style to onChange.
 */
package com.velmelix.inote.extensions

import android.view.View
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.noteios.noteiphone.R

class ToggleUnderlineAction(
    private val style: NoteStyle,
    private val view: View,
    private val onChange: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.underline2 = !style.underline2
        DialogUtil.applyToggleColor(style.underline2, view.findViewById(R.id.tvu2))
        onChange(style)
    }
}
