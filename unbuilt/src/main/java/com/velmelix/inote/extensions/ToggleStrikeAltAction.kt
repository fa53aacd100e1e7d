/*
 * Toggles strike1 on the shared style, restyles the tvs1 label through DialogUtil.applyEndRadius
 * with the new flag, then gives the same object to onChange.
 */
package com.velmelix.inote.extensions

import android.view.View
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.noteios.noteiphone.R

class ToggleStrikeAltAction(
    private val style: NoteStyle,
    private val view: View,
    private val onChange: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.strike1 = !style.strike1
        DialogUtil.applyEndRadius(style.strike1, view.findViewById(R.id.tvs1))
        onChange(style)
    }
}
