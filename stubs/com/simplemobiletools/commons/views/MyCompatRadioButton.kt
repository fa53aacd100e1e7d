// Replacement for Simple Mobile Tools commons MyCompatRadioButton (library not served): a plain AppCompat radio button.
package com.simplemobiletools.commons.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

class MyCompatRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.radioButtonStyle) :
    AppCompatRadioButton(context, attrs, defStyle)
