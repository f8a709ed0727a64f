/*
 * Touch listener that finds the TouchableSpan under a finger in a TextView's Spanned text, shows
 * it pressed and calls its onClick on release; touches outside any span can fall through to an
 * optional click listener on up. pressedSpan carries the span from the down event to later move,
 * up or cancel events.
 */
package ui.label;

import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import span.TouchableSpan;

/**
 * 用于SpannableString的点击事件监听
 * 通过事件的位置 找到对应的SPan
 * 如果SpannableString整体包含在别的TextView里面，需要设置偏移值
 */
public class SpanTouchListener implements View.OnTouchListener {
    /**
     * 用于区分点击的span
     */
    private TouchableSpan pressedSpan;

    /**
     * spannable对于TextView的偏移量
     */
    private int offset;

    private View.OnClickListener clickListener;

    public SpanTouchListener(int offset, View.OnClickListener listener) {
        this.offset = offset;
        this.clickListener = listener;
    }

    /**
     * Converts the touch to content coordinates by removing padding and adding scroll, maps it to
     * a character index through the layout, then subtracts offset; e.g. offset 5 and index 12 look
     * up position 7.
     */
    private TouchableSpan findSpanAt(TextView textView, Spanned spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int position = layout.getOffsetForHorizontal(line, x);
        // 要去除前面的偏移量
        position -= offset;

        // A zero-length range returns spans covering that position; when several overlap, the
        // first returned wins.
        TouchableSpan[] spans = spannable.getSpans(position, position, TouchableSpan.class);
        if (spans.length > 0) {
            return spans[0];
        } else {
            return null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) view;

        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        Spanned spannable = (Spanned) text;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpanAt(textView, spannable, event);
            if (pressedSpan == null) {
                // Returning false when no span is hit lets the view handle the down itself.
                return false;
            }
            pressedSpan.setPressed(textView, true);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            TouchableSpan span = findSpanAt(textView, spannable, event);
            // Moving off the pressed span cancels the press, so a later up does not click it;
            // moving back onto it does not press it again.
            if (pressedSpan != null && span != pressedSpan) {
                pressedSpan.setPressed(textView, false);
                pressedSpan = null;
            }
            return false;

        } else {
            // touch up / cancel
            if (pressedSpan == null) {
                // The fallback listener fires only on ACTION_UP with no pressed span, including
                // after a press was dropped by moving away.
                if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    clickListener.onClick(textView);
                }
                return false;
            }

            pressedSpan.setPressed(textView, false);
            // Cancel only clears the pressed state; only ACTION_UP triggers the span's click.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                pressedSpan.onClick(textView);
            }
            pressedSpan = null;

            return true;
        }
    }
}
