// Replacement for Simple Mobile Tools commons MyAppCompatCheckbox (library not served): a plain AppCompat check box.
package com.simplemobiletools.commons.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class MyAppCompatCheckbox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.checkboxStyle) :
    AppCompatCheckBox(context, attrs, defStyle)
