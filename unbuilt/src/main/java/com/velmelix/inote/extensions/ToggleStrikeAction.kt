/*
 * Flips strike2 in place, calls DialogUtil.applyEndRadius with the new value for the tvs2 label,
 * and then reports the same style instance to onChange.
 */
package com.velmelix.inote.extensions

import android.view.View
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.noteios.noteiphone.R

class ToggleStrikeAction(
    private val style: NoteStyle,
    private val view: View,
    private val onChange: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.strike2 = !style.strike2
        DialogUtil.applyEndRadius(style.strike2, view.findViewById(R.id.tvs2))
        onChange(style)
    }
}
