/*
 * Handles touches on LinkSpan text in a TextView. It maps the touch to a character offset and
 * looks for a LinkSpan there. On ACTION_DOWN it shows a pressed state, selects the span's text and
 * schedules a long click after 500 ms. On ACTION_UP it calls the span's onClick unless the long
 * click already ran. Touches that hit no link are passed to the parent view. One shared instance
 * holds the gesture state (pressed flag, saved background, pending long press), so every TextView
 * using it shares that state.
 */
package comment.helper;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PressableLinkMovement extends LinkMovementMethod {

    /**
     * Set by the delayed long click to the result of performLongClick; ACTION_UP checks it to skip
     * the normal click, and ACTION_DOWN and ACTION_CANCEL clear it.
     */
    public boolean longClickPerformed;

    private static class DelayedAction {

        /**
         * A no-argument Handler binds to the Looper of the thread that creates it, so the action
         * runs on the thread that built this object.
         */
        final private Handler handler = new Handler();
        final private Runnable action;

        DelayedAction(Runnable action) {
            this.action = action;
        }

        void cancel() {
            handler.removeCallbacks(action);
        }

        void schedule() {
            // 500 ms is the hold time after which a press on a link counts as a long click.
            handler.postDelayed(action, 500L);
        }

    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view coordinates to layout coordinates: remove the padding, then add the
        // scroll. Example: x = 50 with left padding 10 and scrollX 0 gives 40.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // Only the first LinkSpan at this offset is used below.
        LinkSpan[] link = buffer.getSpans(off, off, LinkSpan.class);
        // 判断有文本被选中，并响应长按
        boolean hasSelectText = widget.getSelectionStart() != widget.getSelectionEnd()
                && link.length != 0
                && widget.getSelectionStart() != buffer.getSpanStart(link[0])
                && widget.getSelectionEnd() != buffer.getSpanEnd(link[0]);

        // When there is no link under the finger, or a different text range is selected, any
        // pending long press is cancelled and the pressed look is undone. The event then goes to
        // the parent, and false is returned so the widget does not keep handling it.
        if (link.length == 0 || hasSelectText) {
            if (pendingLongPress != null) {
                pendingLongPress.cancel();
            }
            restorePressState(widget);
            ViewGroup parent = (ViewGroup) widget.getParent();
            if (parent != null) {
                // the parent's own long press is the one: the widget's would repeat it (a comment's menu shown twice)
                widget.cancelLongPress();
                parent.onTouchEvent(event);
            }
            return false;
        }

        // getOffsetForHorizontal snaps to the nearest character, so a tap in the blank space past
        // the end of a line could still hit a link at the line's end. Example: line width 200 and
        // x = 250 is consumed here without a click, and the press is undone on up or cancel.
        if (x > layout.getLineWidth(line)) {
            //点击范围超出了文字范围，不应该被触发
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (pendingLongPress != null) {
                    pendingLongPress.cancel();
                }
                restorePressState(widget);
                if (link[0].isEnabled()) {
                    Selection.removeSelection(buffer);
                }
            }
            return true;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            longClickPerformed = false;
            applyPressState(widget);
            if (link[0].isEnabled()) {
                Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
            }
            // cancel pending action if exists
            if (pendingLongPress != null) {
                pendingLongPress.cancel();
            }
            // Replaces any earlier pending action so only one long click is queued for this
            // gesture.
            pendingLongPress = new DelayedAction(() -> triggerLongClick(widget));
            pendingLongPress.schedule();
        } else if (action == MotionEvent.ACTION_UP) {
            if (pendingLongPress != null) {
                pendingLongPress.cancel();
            }
            if (!longClickPerformed && x <= layout.getLineWidth(line)) {
                // LinkMovement仅点击非空白处分发点击事件
                link[0].onClick(widget);
            }
            // The pressed look is undone after the click runs, not before.
            restorePressState(widget);
            if (link[0].isEnabled()) {
                Selection.removeSelection(buffer);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (pendingLongPress != null) {
                pendingLongPress.cancel();
            }
            restorePressState(widget);
            longClickPerformed = false;
            if (link[0].isEnabled()) {
                Selection.removeSelection(buffer);
            }
        }
        return true;
    }

    private void triggerLongClick(TextView widget) {
        longClickPerformed = widget.performLongClick();
    }

    /**
     * Does nothing unless a press was applied, so calling it more than once is harmless. It puts
     * back the background saved by applyPressState.
     */
    private void restorePressState(View widget) {
        if (pressed && pressEffectEnabled) {
            widget.setBackground(savedBackground);
            pressed = false;
            widget.onCancelPendingInputEvents();
            widget.onStartTemporaryDetach();
        }
    }

    private void applyPressState(View widget) {
        if (!pressEffectEnabled) {
            return;
        }

        pressed = true;
        // The current background is saved before it is cleared, so restorePressState can put it
        // back.
        savedBackground = widget.getBackground();
        widget.setBackground(null);
        widget.setPressed(true);
    }

    /**
     * Created eagerly and returned by getSharedInstance.
     */
    private static PressableLinkMovement instance = new PressableLinkMovement();
    private boolean pressed = false;
    private Drawable savedBackground;

    public static PressableLinkMovement getSharedInstance() {
        return instance;
    }

    /**
     * When false, neither the background swap nor setPressed is applied. Because the field is
     * public on the shared instance, changing it affects every TextView that uses the shared
     * instance.
     */
    public boolean pressEffectEnabled = true;
    private DelayedAction pendingLongPress;
}
