// Replacement for Simple Mobile Tools commons AlertDialog extensions (library not served): show the keyboard for a field.
package com.simplemobiletools.commons.extensions

import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

fun AlertDialog.showKeyboard(editText: EditText) {
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    editText.requestFocus()
    editText.setSelection(editText.text.length)
}
