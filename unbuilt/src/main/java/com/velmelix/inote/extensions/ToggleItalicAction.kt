/*
 * Toggles italic2 in place, restyles the tvi2 label through DialogUtil.applyToggleColor using the
 * new value, then reports the same mutated style to onChange.
 */
package com.velmelix.inote.extensions

import android.view.View
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.noteios.noteiphone.R

class ToggleItalicAction(
    private val style: NoteStyle,
    private val view: View,
    private val onChange: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.italic2 = !style.italic2
        DialogUtil.applyToggleColor(style.italic2, view.findViewById(R.id.tvi2))
        onChange(style)
    }
}
