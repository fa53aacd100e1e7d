// Replacement for Simple Mobile Tools commons Editable extensions (library not served): drop search highlights.
package com.simplemobiletools.commons.extensions

import android.text.Editable
import android.text.style.BackgroundColorSpan

fun Editable.clearBackgroundSpans() {
    getSpans(0, length, BackgroundColorSpan::class.java).forEach { removeSpan(it) }
}
