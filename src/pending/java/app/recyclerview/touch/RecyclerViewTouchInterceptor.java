/*
 * Decides when a drag on a RecyclerView past the touch slop, along an axis it can scroll, is
 * intercepted, and then replays the saved down event to the hosting Activity. onConsumeTouch
 * records the down point and a copy of the down event. On a move, it sets the intercepting field
 * once the slop is exceeded and the listener agrees. onInterceptTouch reports that field and, once
 * per interception, dispatches the stored down to the Activity.
 */
package app.recyclerview.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.log.NTLog;

import gesture.TouchInterceptable;

public class RecyclerViewTouchInterceptor implements TouchInterceptable.TouchHandler {
    private RecyclerView recyclerView;
    private int touchSlop;
    private int downX;
    private int downY;
    private MotionEvent lastEvent;
    private boolean intercepting;
    private boolean reDispatching;
    private TouchInterceptable.TouchHandler.TouchInterceptor listener;

    private int dispatchCount;

    public RecyclerViewTouchInterceptor(@NonNull RecyclerView recyclerView, TouchInterceptable.TouchHandler.TouchInterceptor listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        if (recyclerView == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The replayed down is the stored lastEvent itself, so it passes through without
            // clearing the decision that caused the replay.
            if (lastEvent != event) {
                intercepting = false; //重置变量
            }
        }
        if (dispatchCount >= 2 && dispatchCount < 10) {
            NTLog.i("RecyclerViewInterceptor", "onDispatchTouchEvent 1: intercept=" + intercepting + " reDispatch=" + reDispatching + " count=" + dispatchCount);
        }
        // reDispatching stays true until a later move passes the slop, so each interception
        // replays the down at most once, and the nested dispatch does not replay it again.
        if (intercepting && !reDispatching) {
            reDispatching = true; //防止死循环
            if (recyclerView.getContext() instanceof Activity) {
                dispatchCount++;
                if (dispatchCount >= 2 && dispatchCount < 10) {
                    NTLog.i("RecyclerViewInterceptor", "onDispatchTouchEvent 2: intercept=" + intercepting + " reDispatch=" + reDispatching + " count=" + dispatchCount);
                }
                ((Activity) recyclerView.getContext()).dispatchTouchEvent(lastEvent); //Touch给Activity处理
            }
        }
        // reDispatching is true here whenever intercepting is, so dispatchCount is 0 on every
        // return. A raised count is seen only by calls made during the nested Activity dispatch.
        if (!intercepting || reDispatching) {
            dispatchCount = 0;
        }
        return intercepting;
    }

    @Override
    public boolean onConsumeTouch(MotionEvent event) {
        // This local shadows the field: it records only whether the move passed the slop, and it
        // is what the method returns.
        boolean intercepting = false;
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (dispatchCount >= 2 && dispatchCount < 10) {
            NTLog.i("RecyclerViewInterceptor", "onInterceptTouchEvent: action=" + action);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Skipping the replayed event keeps the original down point and copy.
                if (event != lastEvent) { //不是额外调用一次的
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    lastEvent = MotionEvent.obtain(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int eventX = (int) (event.getX() + 0.5f);
                int eventY = (int) (event.getY() + 0.5f);
                int dx = eventX - downX;
                int dy = eventY - downY;
                // Example: with touchSlop 8, a move of 10 px sideways counts only if the layout
                // manager scrolls horizontally.
                if (recyclerView.getLayoutManager().canScrollHorizontally() && Math.abs(dx) > touchSlop) {
                    intercepting = true;
                }
                if (recyclerView.getLayoutManager().canScrollVertically() && Math.abs(dy) > touchSlop) {
                    intercepting = true;
                }
                if (intercepting) {
                    reDispatching = false;
                }
                // 超过滑动阈值时，由 listener 决定是否拦截；返回值仍为是否超过阈值
                this.intercepting = intercepting && (listener == null || listener.consume(lastEvent));
                break;
        }
        return intercepting;
    }
}
