/*
 * Turns raw touch events on a view into callbacks on a GestureCallbacks listener, combining
 * Android's GestureDetector with its own tap timing. dispatchTouch offers each event to an
 * optional TouchHandler, reacts to the action, then passes the event to the detector. The
 * detector's onDown posts delayed messages to TapHandler: a 300 ms single-tap timeout, and, once a
 * second quick down arms double-tap mode, a 500 ms window restarted on each further down. Movement
 * checks compare the view's own screen or window position rather than the finger's, so they detect
 * the view shifting, for example in a scrolling list. interceptTouch lets the TouchHandler take
 * over a sequence and sends a synthetic cancel to close it.
 */
package app.player;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.log.NTTagCategory;

import gesture.GestureHost;
import log.LogTag;
import app.touch.ViewUtils;

import java.lang.ref.WeakReference;

public class GestureHandler implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, GestureHost {
    /**
     * The view's window location at the previous down, compared against in isDoubleTapGesture.
     */
    PointF previousLocation;
    /**
     * Raw screen coordinates of the last event passed to isDoubleTapGesture.
     */
    PointF lastRawPoint;
    public INTTag tag = LogTag.create(NTTagCategory.UI_BASE, this.getClass().getSimpleName());
    private GestureDetector gestureDetector;
    private GestureCallbacks listener;
    private View view;
    private TapHandler handler;
    private TouchHandler touchHandler;
    private boolean enabled = true;
    /**
     * The view's screen left and top recorded on ACTION_DOWN and compared against by
     * hasMovedBeyondSlop.
     */
    private int startX;
    private int startY;
    /**
     * The platform touch slop in pixels for this context, used as the threshold by both movement
     * checks.
     */
    private int touchSlop;
    /**
     * True while a second quick down has opened the 500 ms double-tap window. TapHandler clears it
     * when it handles message 1 or 2.
     */
    private boolean doubleTapArmed;
    /**
     * Copies owned by this class, made with MotionEvent.obtain and recycled before they are
     * replaced.
     */
    private MotionEvent previousEvent;
    private MotionEvent downEvent;
    /**
     * A reused buffer for getLocationInWindow, so no array is allocated on each down.
     */
    private int[] locationInWindow = new int[2];

    public GestureHandler(Context context, @NonNull GestureCallbacks gestureCallbacks, @NonNull View view) {
        this.gestureDetector = new GestureDetector(context, this);
        this.gestureDetector.setOnDoubleTapListener(this);
        this.listener = gestureCallbacks;
        this.view = view;
        this.handler = new TapHandler(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * These static accessors are what the static TapHandler uses, since it holds the handler only
     * through a weak reference.
     */
    static MotionEvent getDownEvent(GestureHandler gestureHandler) {
        return gestureHandler.downEvent;
    }

    static GestureCallbacks getListener(GestureHandler gestureHandler) {
        return gestureHandler.listener;
    }

    static void setDoubleTapArmed(GestureHandler gestureHandler, boolean armed) {
        gestureHandler.doubleTapArmed = armed;
    }

    static boolean hasMovedBeyondSlop(GestureHandler gestureHandler) {
        return gestureHandler.hasMovedBeyondSlop();
    }

    /**
     * Checks whether the view itself moved, not the finger. With a touch slop of 24, a view whose
     * top is now 30 pixels above its position at ACTION_DOWN returns true.
     */
    private boolean hasMovedBeyondSlop() {
        int top = ViewUtils.getTopOnScreen(this.view);
        int left = ViewUtils.getLeftOnScreen(this.view);
        return Math.abs(left - this.startX) > this.touchSlop || Math.abs(top - this.startY) > this.touchSlop;
    }

    private boolean isMovedBetween(PointF point1, PointF point2) {
        // A missing point counts as no movement.
        if (point1 == null || point2 == null) {
            return false;
        }
        return Math.abs(point1.x - point2.x) > (float) touchSlop || Math.abs(point1.y - point2.y) > (float) touchSlop;
    }

    /**
     * Only down actions can qualify. The view must not have moved past the slop since the previous
     * down, and the two down times must differ by more than 0 and less than 300: 1000 then 1250
     * qualifies, 1000 then 1300 does not. previousLocation is updated on every down, and
     * previousEvent is replaced on every call.
     */
    private boolean isDoubleTapGesture(MotionEvent motionEvent, MotionEvent motionEvent2) {
        int motionEventStatus = motionEvent2.getActionMasked();
        boolean flag = false;
        if (motionEventStatus == MotionEvent.ACTION_DOWN) {
            this.view.getLocationInWindow(locationInWindow);
            PointF currentLocation = new PointF(locationInWindow[0], locationInWindow[1]);
            if (!isMovedBetween(currentLocation, previousLocation)
                    && (motionEvent2.getDownTime() - motionEvent.getDownTime() < 300L)
                    && (motionEvent2.getDownTime() - motionEvent.getDownTime() > 0)) {
                flag = true;
            }
            this.previousLocation = currentLocation;
        }
        this.lastRawPoint = new PointF(motionEvent2.getRawX(), motionEvent2.getRawY());
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
        }
        this.previousEvent = MotionEvent.obtain(motionEvent2);
        return flag;
    }

    @Override
    public void setTouchHandler(TouchHandler interceptor) {
        this.touchHandler = interceptor;
    }

    @Override
    public void resetTouchHandler() {
        // Cancels only the pending single-tap timeout; the TouchHandler itself stays set.
        this.handler.removeMessages(1);
    }

    @Override
    public void setGestureEnabled(boolean gestureEnabled) {
        this.enabled = gestureEnabled;
    }

    /**
     * When the TouchHandler claims the event, a copy with ACTION_CANCEL is dispatched so the
     * listener and detector end the current sequence, and the copy is then recycled. The original
     * event is not dispatched here.
     */
    public boolean interceptTouch(MotionEvent event) {
        if (this.enabled && this.touchHandler != null) {
            boolean intercepted = this.touchHandler.onInterceptTouch(event);
            if (intercepted) {
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                this.dispatchTouch(cancelEvent);
                cancelEvent.recycle();
            }
            return intercepted;
        } else {
            return false;
        }
    }

    public void cancelAll() {
        // A null token removes every pending message and callback, including both timeouts,
        // without calling onTapTimeout.
        this.handler.removeCallbacksAndMessages(null);
    }

    public boolean filterTouch(MotionEvent event) {
        if (this.enabled && this.touchHandler != null) {
            boolean consumed = this.touchHandler.onConsumeTouch(event);
            return consumed;
        } else {
            return false;
        }
    }

    public boolean dispatchTouch(MotionEvent event) {
        if (this.listener == null) {
            return false;
        } else if (!this.enabled) {
            return false;
        } else {
            // The TouchHandler sees the event here, but its result is ignored and dispatch
            // continues either way.
            this.filterTouch(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    this.startY = ViewUtils.getTopOnScreen(this.view);
                    this.startX = ViewUtils.getLeftOnScreen(this.view);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    this.listener.onTouchUp(event);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (this.listener instanceof TouchListener) {
                        ((TouchListener) this.listener).onMove(event);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    this.resetTouchHandler();
                    break;
                }
            }

            // The detector runs after the switch. By the time onDown fires, ACTION_DOWN has
            // already recorded the start position, and a cancel has already removed the tap
            // timeout.
            this.gestureDetector.onTouchEvent(event);
            // Reports the event as handled whenever a listener is set and gestures are enabled.
            return true;
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        NTLog.d(this.tag, "onDoubleTapEvent");
        return this.listener.onDoubleTap(event);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // A pending message 1 means a previous down happened less than 300 ms ago. Removing it
        // stops that earlier tap from timing out on its own.
        boolean hasTapMessage = this.handler.hasMessages(1);
        if (hasTapMessage) {
            this.handler.removeMessages(1);
        }
        // While armed, every further down goes to an ExtendedGestureCallbacks listener and
        // restarts the 500 ms window; other listener types get nothing extra.
        if (this.doubleTapArmed) {
            if (this.listener instanceof ExtendedGestureCallbacks) {
                ((ExtendedGestureCallbacks) this.listener).onTouchEvent(motionEvent);
                this.handler.removeMessages(2);
                this.handler.sendEmptyMessageDelayed(2, 500);
            }
        } else {
            // Relies on downEvent still holding the previous down, which is why downEvent is
            // replaced only after this check.
            if (hasTapMessage && this.isDoubleTapGesture(this.downEvent, motionEvent)) {
                NTLog.d(this.tag, "onDoubleTap called!!!");
                this.doubleTapArmed = true;
                this.handler.sendEmptyMessageDelayed(2, 500);
            } else {
                // First down of a possible sequence: waits 300 ms for a second one.
                this.handler.sendEmptyMessageDelayed(1, 300);
            }
        }
        if (this.downEvent != null) {
            this.downEvent.recycle();
        }
        this.downEvent = MotionEvent.obtain(motionEvent);
        return this.listener.onDown(motionEvent);
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
        NTLog.d(this.tag, "onFling");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        NTLog.d(this.tag, "onLongPress");
        this.listener.onLongPress(event);
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
        NTLog.d(this.tag, "onScroll");
        // A scroll cancels the pending single-tap timeout, so the gesture is not later handled as
        // a tap timeout.
        this.resetTouchHandler();
        return this.listener.onScroll(event, event2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent event) {
        NTLog.d(this.tag, "onShowPress");
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        NTLog.d(this.tag, "onSingleTapConfirmed");
        return this.listener.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        NTLog.d(this.tag, "onSingleTapUp");
        return false;
    }

    /**
     * Holds the GestureHandler weakly so delayed messages do not keep it alive; messages that
     * arrive after it is collected are dropped. The no-argument Handler constructor binds to the
     * creating thread's Looper, so the GestureHandler must be built on a thread that has one.
     */
    private static class TapHandler extends Handler {

        private final WeakReference<GestureHandler> wrGestureHandler;

        TapHandler(GestureHandler gestureHandler) {
            wrGestureHandler = new WeakReference<>(gestureHandler);
        }

        @Override
        public void handleMessage(Message message) {
            GestureHandler gestureHandler = wrGestureHandler.get();
            if (gestureHandler == null) {
                return;
            }

            super.handleMessage(message);
            // 1: single tap timeout, 2: double tap window timeout
            int what = message.what;
            // Any what value other than 1 or 2 is ignored. For 1, the tap is only logged when a
            // listener and down event exist and the view has not moved. Both 1 and 2 then disarm
            // double-tap mode and notify onTapTimeout.
            if (what != 1) {
                if (what != 2) {
                    return;
                }
            } else if (GestureHandler.getListener(gestureHandler) != null && GestureHandler.getDownEvent(gestureHandler) != null && !GestureHandler.hasMovedBeyondSlop(gestureHandler)) {
                NTLog.d(gestureHandler.tag, "onSingleTap called!!!");
            }
            GestureHandler.setDoubleTapArmed(gestureHandler, false);
            if (GestureHandler.getListener(gestureHandler) instanceof ExtendedGestureCallbacks) {
                ((ExtendedGestureCallbacks) GestureHandler.getListener(gestureHandler)).onTapTimeout();
            }
        }
    }
}
