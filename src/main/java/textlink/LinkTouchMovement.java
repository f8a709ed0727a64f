/*
 * A link movement method that tracks which ClickableSpan a finger went down on and clicks it only
 * if the finger stays on that span. Down records the span and selects its text, move drops the
 * record and selection once the finger leaves that span, and any other action passes to
 * LinkMovementMethod only while a span is still recorded. The return value tells the view whether
 * the event was consumed.
 */
package textlink;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovement extends LinkMovementMethod {
    /**
     * The span under the current press, or null when there is none. It is shared between events,
     * so one instance should serve one text view.
     */
    private ClickableSpan pressedSpan;

    private ClickableSpan findClickableSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touch coordinates are converted into layout coordinates. For example, x 50 with left
        // padding 10 and no horizontal scroll gives 40 within the text.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan span = null;
        // A zero-length range returns every clickable span covering that offset. When spans
        // overlap, only the first one returned is used.
        ClickableSpan[] spans = spannable.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length > 0) {
            span = spans[0];
        }
        return span;
    }

    public boolean hasPressedSpan() {

        return pressedSpan != null;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.pressedSpan = findClickableSpan(textView, spannable, event);
            if (pressedSpan != null) {
                Selection.setSelection(spannable, spannable.getSpanStart(this.pressedSpan),
                        spannable.getSpanEnd(this.pressedSpan));
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ClickableSpan clickableSpan = findClickableSpan(textView, spannable, event);
            // Moving within the same span keeps the press. Moving onto other text or another span
            // cancels it for the rest of the gesture.
            if (this.pressedSpan != null && clickableSpan != this.pressedSpan) {
                this.pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            if (this.pressedSpan != null) {
                // Only a press that survived the move checks reaches the base class, which handles
                // the click.
                super.onTouchEvent(textView, spannable, event);
            }
            this.pressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // This is true only while a span is pressed. After up or any other final action it is
        // always false, since pressedSpan was just cleared.
        return this.pressedSpan != null;
    }

}
