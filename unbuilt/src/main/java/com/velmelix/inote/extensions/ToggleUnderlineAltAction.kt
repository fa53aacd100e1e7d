/*
 * Flips underline1 on the shared style, lets DialogUtil.applyToggleColor restyle the tvu1 label
 * from the new value, and finally reports that same instance to onChange.
 */
package com.velmelix.inote.extensions

import android.view.View
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.noteios.noteiphone.R

class ToggleUnderlineAltAction(
    private val style: NoteStyle,
    private val view: View,
    private val onChange: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.underline1 = !style.underline1
        DialogUtil.applyToggleColor(style.underline1, view.findViewById(R.id.tvu1))
        onChange(style)
    }
}
