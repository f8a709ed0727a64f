/*
 * Lets the user drag this layout's children sideways and then either dismiss or snap back,
 * depending on how far they went. Every touch goes first through a GestureDetector driven by
 * SlideGestureListener, which calls back onHorizontalScroll and the fling methods here. Scrolls
 * change contentLeft, the one piece of shared state, and it only moves right because moveContentBy
 * rejects negative results. The offset is applied only at draw time by translating the canvas, so
 * child layout never changes. On ACTION_UP or ACTION_CANCEL with an offset, finishSlide hands the
 * outcome to the SlideListener.
 */
package com.netease.community.modules.video.immersive.comments;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;

/**
 * 支持通过手势平移显示内容，只支持左右滑动，不支持上下滑动
 */
public class GestureFrameLayout extends FrameLayout implements SlideGestureListener.SlideCallback {


    /**
     * Receives restore, dismiss and move events; may be null, and every call site checks for that.
     */
    private SlideListener slideListener;
    private GestureDetector gestureDetector;
    //内容左侧的偏移量
    private int contentLeft;


    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context);
    }

    /**
     * Called only from dispatchTouchEvent when a gesture ends with a non-zero offset. It leaves
     * contentLeft unchanged, so moving the content back depends on the listener or a later
     * setContentLeft call.
     */
    private void finishSlide() {
        // For a 1080 px wide view the threshold is 216 px: a release at 300 dismisses and a
        // release at 150 restores.
        if (contentLeft > 0.2f * getWidth()) {//偏移距离超过宽度20%的时候，执行dismiss效果
            if (slideListener != null) {
                slideListener.onDismiss();
            }
        } else {//其他情况，执行恢复
            if (slideListener != null) {
                slideListener.onRestore();
            }
        }
    }

    private void initGestureDetector(Context context) {
        // The listener gets this view as its SlideCallback, which closes the loop from detector to
        // listener to onHorizontalScroll and the fling methods.
        gestureDetector = new GestureDetector(context, new SlideGestureListener(this));
    }

    @Override
    public boolean onHorizontalScroll(boolean everHasYDirection, float distanceX) {
        NTLog.i("GestureFrameLayout","everHasYDirection = " + everHasYDirection +
                "distanceX = " + distanceX);
        //尚未发生偏移时若出现过上下移动，则忽略该滑动操作
        if (contentLeft==0 && everHasYDirection){
            // A gesture that has already shown vertical movement can't start a slide, but once
            // content is offset it keeps moving even if the finger drifts vertically.
            return false;
        }
        // GestureDetector's distanceX is the previous x minus the current x, so it is negative
        // when the finger moves right; negating it turns a 12 px rightward drag into +12 on
        // contentLeft.
        return this.moveContentBy(-distanceX);
    }

    @Override
    public boolean onFlingLeft() {
        // Left flings are not handled, so the event continues through normal dispatch.
        return false;
    }

    @Override
    public boolean onFlingRight() {
        // A rightward fling dismisses at once whatever the current offset, and counts as consumed
        // only when a listener exists.
        if (this.slideListener != null) {
            this.slideListener.onDismiss();
            return true;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (contentLeft == 0) {//当contentLeft为0时，直接调用super进行绘制
            super.dispatchDraw(canvas);
            return;
        }
        // With an offset beyond the width the children would be fully off view, so drawing them is
        // skipped.
        if (Math.abs(contentLeft) > getWidth()) {
            return;
        }
        // save and restore keep the translation from affecting anything drawn on this canvas after
        // the children.
        canvas.save();
        canvas.translate(contentLeft, 0);
        super.dispatchDraw(canvas);
        canvas.restore();
    }




    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first; when a callback reports it handled, such as a right
        // fling, the event goes no further.
        if (gestureDetector.onTouchEvent(ev)) {//gestureDetector消费了该事件，不再往下分发
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {//触摸事件结束且内容有偏移时，执行消失或恢复
            // Only ends with an offset finish the slide; an ACTION_UP at contentLeft 0 is
            // dispatched normally, so taps on children still work.
            if (contentLeft != 0) {
                finishSlide();
                return true;
            }
        }
        // Exceptions thrown while dispatching to children are printed and the event is reported as
        // consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 在当前位移基础上移动一段距离
     *
     * @param dis 移动距离
     * @return 是否发生了移动
     */
    public boolean moveContentBy(float dis) {
        // A zero step reports no move, so no redraw or listener call follows.
        if (DataUtils.isFloatEqual(dis, 0)) {
            return false;
        }
        float afterMoveLeft = contentLeft + dis;
        // The whole step is rejected rather than clamped: from contentLeft 5, a step of -8 leaves
        // it at 5, not 0.
        if (afterMoveLeft < 0) {//不支持偏移量小于0
            return false;
        }
        // The float sum is truncated, so fractional steps are lost: from 10, a step of +0.7 gives
        // 10 and no change, yet this method still returns true.
        setContentLeft((int) afterMoveLeft);
        return true;
    }

    public int getContentLeft() {
        return contentLeft;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //当 contentLeft不为0的时候，拦截事件，不再分发给子View
        if (contentLeft != 0) {
            // Returning true makes the framework cancel the child that holds the gesture, so
            // children stop reacting while the content is offset.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setContentLeft(int contentLeft) {
        // Equal values return early, so a no-op causes neither a redraw nor a listener call.
        if (this.contentLeft == contentLeft) {
            return;
        }
        this.contentLeft = contentLeft;
        // invalidate leads to dispatchDraw, where the new offset is actually applied.
        invalidate();
        if (null != slideListener) {
            // The offset and width together give the drag fraction, e.g. 540 of 1080 is 0.5.
            slideListener.onContentMoved(this.contentLeft, getWidth());
        }
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * onRestore and onDismiss come from finishSlide or a right fling; onContentMoved comes from
     * each real change in setContentLeft.
     */
    public interface SlideListener {
        /**
         * 内容位置需要恢复到最初的状态
         */
        void onRestore();

        /**
         * 消费滑动panel消失事件
         */
        void onDismiss();


        /**
         * 内容移动时回调, 对应FrameLayout中的contentLeft
         */
        void onContentMoved(int contentLeft, int width);
    }
}
