/*
 * Inverts italic1 on the shared style, lets DialogUtil.applyToggleColor update the tvi1 label from
 * the new flag, then passes that same style to onChange.
 */
package com.velmelix.inote.extensions

import android.view.View
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.noteios.noteiphone.R

class ToggleItalicAltAction(
    private val style: NoteStyle,
    private val view: View,
    private val onChange: (NoteStyle) -> Unit
) : () -> Unit {
    override fun invoke() {
        style.italic1 = !style.italic1
        DialogUtil.applyToggleColor(style.italic1, view.findViewById(R.id.tvi1))
        onChange(style)
    }
}
