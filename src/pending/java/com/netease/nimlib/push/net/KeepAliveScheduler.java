/*
 * Runs keep-alive timing on an Android Handler that is fetched once from a shared provider.
 * schedule posts a task that calls onKeepAliveTimer after the given delay. cancel clears that
 * handler's queue.
 */
package com.netease.nimlib.push.net;

import android.os.Handler;

abstract class KeepAliveScheduler extends KeepAliveBase {
    private Handler handler;
    private Runnable heartbeatTask = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            KeepAliveScheduler.this.onKeepAliveTimer();
        }
    };

    @Override // com.netease.nimlib.push.net.KeepAliveBase
    protected synchronized void schedule(long nextDelay) {
        if (this.handler == null) {
            this.handler = com.netease.nimlib.threading.handler.HandlerProvider.getInstance().getHandler("Keep-Alive-Room");
        }
        this.handler.postDelayed(this.heartbeatTask, nextDelay);
    }

    @Override // com.netease.nimlib.push.net.KeepAliveBase
    protected synchronized void cancel() {
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes every callback and message on this handler, not only the
            // heartbeat task.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
