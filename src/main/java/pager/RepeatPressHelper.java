/*
 * Runs a callback repeatedly at a fixed delay. It pauses while the user touches and restarts the
 * countdown on release or cancel.
 */
package pager;

import android.os.Handler;
import android.view.MotionEvent;

public class RepeatPressHelper {

    private Handler handler;
    private int delayMillis;
    private RepeatCallback listener;

    /**
     * Reposts itself after each callback, so it keeps running until stop removes it.
     */
    private Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            listener.onRepeat();
            handler.postDelayed(this, delayMillis);
        }
    };

    public RepeatPressHelper(RepeatCallback callback) {
        listener = callback;
        // The no-argument Handler binds to the Looper of the constructing thread, so the helper
        // must be constructed on a thread that has a Looper.
        handler = new Handler();
    }

    public void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                start();
                break;
            default:
                break;

        }
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * Stopping first keeps at most one run pending.
     */
    public void start() {
        stop();
        handler.postDelayed(repeatTask, delayMillis);
    }

    public void stop() {
        handler.removeCallbacks(repeatTask);
    }
}
