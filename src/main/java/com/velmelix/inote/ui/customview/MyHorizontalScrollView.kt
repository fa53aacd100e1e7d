package com.velmelix.inote.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * Scrolls the note text sideways when line wrap is off.
 */
class MyHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs)
