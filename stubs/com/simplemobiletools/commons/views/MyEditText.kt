// Replacement for Simple Mobile Tools commons MyEditText (library not served): an EditText whose text is never null.
package com.simplemobiletools.commons.views

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyle) {
    override fun getText(): Editable = super.getText() ?: Editable.Factory.getInstance().newEditable("")
}
