// Replacement for Simple Mobile Tools commons TextView extensions (library not served): highlight every match of a text.
package com.simplemobiletools.commons.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.widget.EditText
import android.widget.TextView

/** Gives every case-insensitive occurrence of highlightText a background of color; an EditText keeps its text object. */
fun TextView.highlightText(highlightText: String, color: Int) {
    if (highlightText.isEmpty()) {
        return
    }
    val spannable: Spannable = if (this is EditText) text else SpannableString(text)
    text.toString().searchMatches(highlightText).forEach {
        spannable.setSpan(BackgroundColorSpan(color), it, it + highlightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (this !is EditText) {
        text = spannable
    }
}
