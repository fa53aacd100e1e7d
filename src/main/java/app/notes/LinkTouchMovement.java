/*
 * Extends arrow-key text movement so that touching a clickable span selects the span's text on
 * press and runs its click on release. Every other touch keeps the parent behaviour. The Companion
 * lazily creates and hands out one instance kept in the static instance field.
 */
package app.notes;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Custom movement method that enables clickable link spans in TextView.
 */
public final class LinkTouchMovement extends ArrowKeyMovementMethod {

    public static LinkTouchMovement instance;

    public static final Companion Companion = new Companion(null);

    public static final LinkTouchMovement getInstance() {
        return instance;
    }

    public static final void setInstance(LinkTouchMovement linkTouchMovement) {
        instance = linkTouchMovement;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        Intrinsics.checkNotNullParameter(event, "event");

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Subtracting total padding and adding scroll turns view coordinates into layout
            // coordinates. For example, x 120 with left padding 16 and scrollX 40 gives x3 144.
            int x2 = x - widget.getTotalPaddingLeft();
            int y2 = y - widget.getTotalPaddingTop();
            int x3 = x2 + widget.getScrollX();
            int y3 = y2 + widget.getScrollY();
            Layout layout = widget.getLayout();
            // The line is found from y first, then the character offset on that line nearest x.
            // getSpans with equal start and end returns the spans covering that offset.
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y3), x3);
            ClickableSpan[] clickableSpanArr = buffer.getSpans(off, off, ClickableSpan.class);
            Intrinsics.checkNotNullExpressionValue(clickableSpanArr, "links");
            // When spans overlap, only the first one in the array is used. Returning true keeps
            // the parent from also handling this event.
            if (!(clickableSpanArr.length == 0)) {
                if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(clickableSpanArr[0]), buffer.getSpanEnd(clickableSpanArr[0]));
                } else if (action == MotionEvent.ACTION_UP) {
                    clickableSpanArr[0].onClick(widget);
                }
                return true;
            }
        }
        // Moves, cancels and touches away from any link reach ArrowKeyMovementMethod unchanged.
        return super.onTouchEvent(widget, buffer, event);
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final LinkTouchMovement getSharedInstance() {
            // Creates the instance on first use; if setInstance later stores null, the next call
            // makes a fresh one.
            if (LinkTouchMovement.getInstance() == null) {
                LinkTouchMovement.setInstance(new LinkTouchMovement());
            }
            LinkTouchMovement instance = LinkTouchMovement.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
