/*
 * Makes a text view's typeface bold.
 */
package textstyle

import android.graphics.Typeface
import android.widget.TextView

object TextStyles {
    /** The "more apps" card's label stands out in bold. */
    @JvmStatic
    fun applyAdsStyle(textView: TextView?) {
        // Passing the current typeface keeps its family and adds bold; a null view is skipped.
        textView?.setTypeface(textView.typeface, Typeface.BOLD)
    }
}
