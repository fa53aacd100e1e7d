package styles

import android.graphics.Typeface
import android.widget.TextView

/** The bold face of the folders screen's panel titles. */
object TitleStyle {
    fun applyTo(textView: TextView?) {
        textView?.setTypeface(textView.typeface, Typeface.BOLD)
    }
}
