// Replacement for Simple Mobile Tools commons ImageView extensions (library not served): tint an image.
package com.simplemobiletools.commons.extensions

import android.graphics.PorterDuff
import android.widget.ImageView

fun ImageView.applyColorFilter(color: Int) = setColorFilter(color, PorterDuff.Mode.SRC_IN)
