/*
 * Applies bold by handing off to TextStyles.applyAdsStyle, so a null view is ignored.
 */
package styles

import android.widget.TextView
import textstyle.TextStyles

/** The bold face of the folders screen's panel titles: the same bold label as the settings card's. */
object TitleStyle {
    fun applyTo(textView: TextView?) = TextStyles.applyAdsStyle(textView)
}
