// Replacement for Simple Mobile Tools commons EditText extensions (library not served): trimmed value and a text-change listener.
package com.simplemobiletools.commons.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

val EditText.value: String get() = text.toString().trim()

fun EditText.onTextChangeListener(onTextChangedAction: (newText: String) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        onTextChangedAction(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
})
