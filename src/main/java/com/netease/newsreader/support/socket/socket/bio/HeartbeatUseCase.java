/*
 * Schedules a repeating tick on the main looper. Each tick reads the request values anew, runs the
 * action, and re-posts itself after the current interval.
 */
package com.netease.newsreader.support.socket.socket.bio;

import android.os.Handler;
import android.os.Looper;

import com.netease.newsreader.common.base.viper.interactor.UseCase;

import usecase.EmptyResponse;

/**
 * Runs the configured action every interval on the main thread until cancelled. start() restarts
 * the schedule from now.
 */
public class HeartbeatUseCase extends UseCase<HeartbeatUseCase.RequestValues, EmptyResponse> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            RequestValues values = getRequestValues();
            // Without request values the chain stops, and start() must be called again to resume.
            if (values == null) {
                return;
            }
            if (values.action != null) {
                values.action.run();
            }
            handler.postDelayed(this, values.interval);
        }
    };

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        start();
    }

    public void start() {
        RequestValues values = getRequestValues();
        // Removing first keeps at most one pending tick, so repeated start() calls do not stack
        // schedules.
        handler.removeCallbacks(tick);
        // An interval of 0 or below schedules nothing. Example: interval 30000 runs the action 30
        // s after start() and then every 30 s, with no immediate run.
        if (values != null && values.interval > 0) {
            handler.postDelayed(tick, values.interval);
        }
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public static class RequestValues {
        private long interval;
        private Runnable action;

        public RequestValues interval(long interval) {
            this.interval = interval;
            return this;
        }

        public RequestValues action(Runnable action) {
            this.action = action;
            return this;
        }
    }
}
