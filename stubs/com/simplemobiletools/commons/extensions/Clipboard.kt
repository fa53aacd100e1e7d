// Replacement for Simple Mobile Tools commons copyToClipboard (library not served): puts text on the clipboard.
package com.simplemobiletools.commons.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

fun Context.copyToClipboard(text: String) {
    val clip = ClipData.newPlainText(getString(android.R.string.copy), text)
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clip)
}
