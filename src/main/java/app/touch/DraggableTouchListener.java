/*
 * Lets a view be dragged inside its parent and, on release, slides it horizontally to the nearer
 * side edge. attach installs this as the view's touch listener; detach removes it and stops any
 * snap in progress. A touch that never moves more than 10 pixels from its down point is reported
 * as a click through ClickListener. While dragging, the position is clamped to the parent minus
 * the side, top and bottom margins.
 */
package app.touch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

public class DraggableTouchListener implements View.OnTouchListener {

    private final View view;
    private final int top;
    private final int bottom;
    private final int sideMargin;

    private float downX, downY;     // 手指按下时相对 view 的坐标
    /**
     * These are screen-based down coordinates, used for the drag threshold because they do not
     * shift when the view itself moves.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Set once movement passes the threshold and kept until the next ACTION_DOWN; on release it
     * decides between snapping and a click.
     */
    private boolean dragging = false;

    private ValueAnimator animator;
    private ClickListener clickListener;

    /**
     * @param view       要拖动的 view
     * @param top        顶部最小边距（px）
     * @param bottom     底部最小边距（px）
     * @param sideMargin 距离父布局左右边缘的边距（px）
     */
    public DraggableTouchListener(@NonNull View view, int top, int bottom, int sideMargin) {
        this.view = view;
        this.top = top;
        this.bottom = bottom;
        this.sideMargin = sideMargin;
    }

    /**
     * Example: a parent 1080 wide, a view 200 wide and sideMargin 20 give x in [20, 860]. If the
     * parent is too small for the view plus margins, maxX falls below minX and x ends at minX.
     * Without a parent the point is returned unchanged.
     */
    private float[] clampPosition(float x, float y) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) return new float[]{x, y};

        int parentW = parent.getWidth();
        int parentH = parent.getHeight();
        int vw = view.getWidth();
        int vh = view.getHeight();

        float minX = sideMargin;
        float maxX = parentW - vw - sideMargin;
        float minY = this.top;
        float maxY = parentH - vh - this.bottom;

        x = Math.max(minX, Math.min(x, maxX));
        y = Math.max(minY, Math.min(y, maxY));
        return new float[]{x, y};
    }

    private void cancelAnimation() {
        // A finished animator is already cleared in onAnimationEnd, so only a running one needs
        // cancelling.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * 吸附到边缘：
     * - 左半区 → X 设为 sideMargin
     * - 右半区 → X 设为 parentW - vw - sideMargin
     * - 只改 X，不改 Y
     */
    private void snapToEdge() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) return;

        int parentW = parent.getWidth();
        int vw = view.getWidth();
        // Example: parent 1080, view 200 at x 500 gives centre 600, which is in the right half, so
        // the target is 860 with margin 20.
        float cx = view.getX() + vw / 2f;

        float targetX;
        if (cx < parentW / 2f) {
            // 吸附左边
            targetX = sideMargin;
        } else {
            // 吸附右边
            targetX = parentW - vw - sideMargin;
        }

        float startX = view.getX();
        if (Math.abs(startX - targetX) < 1f) {
            return; // 已经吸附了
        }

        // The snap lasts 200 ms with deceleration; a new ACTION_DOWN cancels it so the finger
        // takes over.
        animator = ValueAnimator.ofFloat(startX, targetX);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float x = (float) animation.getAnimatedValue();
            view.setX(x);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }

    /**
     * 绑定触摸监听
     */
    public void attach() {
        view.setOnTouchListener(this);
    }

    /**
     * 解绑触摸监听
     */
    public void detach() {
        view.setOnTouchListener(null);
        cancelAnimation();
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dragging = false;
                // Returning true keeps the rest of the gesture coming to this listener. Stopping a
                // running snap keeps it from fighting the new drag.
                cancelAnimation();
                return true;

            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && (Math.abs(dx) > 10 || Math.abs(dy) > 10)) {
                    dragging = true;
                }
                if (dragging) {
                    // event.getX is relative to the view, which moves under the finger, so adding
                    // (getX - downX) keeps the grabbed point under the finger. Example: grabbed at
                    // 30, now at 45, so the view moves 15 right.
                    float x = view.getX() + (event.getX() - downX);
                    float y = view.getY() + (event.getY() - downY);
                    float[] clamped = clampPosition(x, y);
                    view.setX(clamped[0]);
                    view.setY(clamped[1]);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
            // ACTION_CANCEL still snaps a dragged view but never counts as a click.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    snapToEdge();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 未拖动就抬起：视为点击
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
                return true;

            default:
                // Any other action is left unconsumed.
                return false;
        }
    }

    public interface ClickListener {
        void onClick(View view);
    }
}
