// Replacement for Simple Mobile Tools commons Activity extensions (library not served): keyboard and dialog setup.
package com.simplemobiletools.commons.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

fun Activity.showKeyboard(et: EditText) {
    et.requestFocus()
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
}

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val view = currentFocus ?: window.decorView
    imm.hideSoftInputFromWindow(view.windowToken, 0)
    currentFocus?.clearFocus()
}

/** Puts view into dialog, titles it, shows it, then runs callback (e.g. to set button listeners). */
@JvmOverloads
fun Activity.setupDialogStuff(view: View, dialog: AlertDialog, titleId: Int = 0, titleText: String = "", callback: (() -> Unit)? = null) {
    if (isDestroyed || isFinishing) {
        return
    }
    if (titleId != 0) {
        dialog.setTitle(titleId)
    } else if (titleText.isNotEmpty()) {
        dialog.setTitle(titleText)
    }
    dialog.setView(view)
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
    callback?.invoke()
}
