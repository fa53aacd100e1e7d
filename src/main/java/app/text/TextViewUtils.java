/*
 * A stateless helper setting marquee scrolling on a TextView.
 */
package app.text;

import android.text.TextUtils;
import android.widget.TextView;

public final class TextViewUtils {
    /** Lets a one-line text too long for its view scroll by itself, endlessly. */
    public static void enableMarquee(TextView textView) {
        // A null view is ignored.
        if (textView == null) return;
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        // The marquee runs only while the view is selected or focused; selecting it starts
        // scrolling without taking focus.
        textView.setSelected(true);
    }
}
