/*
 * Extends arrow-key cursor movement so a TextView acts on ClickableSpan links under a touch. Other
 * touches and actions fall through to the parent behaviour. The companion object hands out one
 * shared instance, created on first use.
 */
package com.velmelix.inote.common

import android.annotation.SuppressLint
import android.text.Selection
import android.text.Spannable
import android.text.method.ArrowKeyMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

// Releasing on a link opens it, pressing on it selects the link text.
class NhiemMovementMethod : ArrowKeyMovementMethod() {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        // Only press and release are checked for links, so move and cancel events always go to the
        // parent.
        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN
        ) {
            var x = event.x
            var y = event.y

            // The touch point is converted into text-layout coordinates by removing padding and
            // adding scroll. For example, x=120.7 with 16 left padding and scrollX 30 gives 120 -
            // 16 + 30 = 134, and toInt drops the fraction.
            x = x.toInt() - widget.totalPaddingLeft.toFloat()
            y = y.toInt() - widget.totalPaddingTop.toFloat()

            x += widget.scrollX.toFloat()
            y += widget.scrollY.toFloat()

            val layout = widget.layout
            val line = layout.getLineForVertical(y.toInt())
            val off = layout.getOffsetForHorizontal(line, x)

            // A zero-length range returns the spans that cover the touched character; if several
            // match, only the first is used.
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget)
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(links[0]),
                        buffer.getSpanEnd(links[0])
                    )
                }
                // Returning true consumes the event, so the parent does not also move the cursor
                // or change the selection.
                return true
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        private var sInstance: NhiemMovementMethod? = null

        /**
         * Every read returns the same object after the first, which is created lazily.
         */
        val instance: NhiemMovementMethod
            get() {
                if (sInstance == null)
                    sInstance = NhiemMovementMethod()

                return sInstance!!
            }
    }
}
