/*
 * Flips bold2 on the shared style, passes the new value and the tvb2 label to
 * DialogUtil.applyStartRadius, then hands the same style instance to onChange.
 */
package com.velmelix.inote.extensions

import android.view.View
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.noteios.noteiphone.R

class ToggleBoldAction(
    private val style: NoteStyle,
    private val view: View,
    private val onChange: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.bold2 = !style.bold2
        DialogUtil.applyStartRadius(style.bold2, view.findViewById(R.id.tvb2))
        onChange(style)
    }
}
