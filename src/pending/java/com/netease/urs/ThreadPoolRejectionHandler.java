/*
 * Rejection handler that drops the refused task without running it or throwing, and reports at
 * most ten rejections, at least five minutes apart, as error 660006 naming the task.
 */
package com.netease.urs;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;

import java.lang.ref.WeakReference;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolRejectionHandler implements RejectedExecutionHandler {

    private long lastRejectTime;
    private long rejectCount;
    /**
     * Held weakly so the handler does not keep the service keeper alive; once the keeper is gone,
     * nothing is reported.
     */
    private final WeakReference<IServiceKeeperMaster> masterRef;

    public ThreadPoolRejectionHandler(IServiceKeeperMaster master) {
        masterRef = new WeakReference<>(master);
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        IServiceKeeperMaster master = masterRef.get();
        if (master == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Rejections inside the window return before lastRejectTime changes, so the window runs
        // from the last counted rejection. With rejections at 0, 3 and 6 minutes, the first and
        // third are counted.
        if (currentTimeMillis - lastRejectTime < TimeUnit.MINUTES.toMillis(5)) {
            return;
        }
        // 避免极端情况下的重复上报
        lastRejectTime = currentTimeMillis;
        // Counted before the type check, so rejected plain Runnables also use up the ten reports.
        if (++rejectCount > 10) {
            // 限制上报次数
            return;
        }
        if (!(r instanceof NamedRunnable)) {
            return;
        }
        String name = ((NamedRunnable) r).getName();
        ErrorLogBuilder.createUrsException()
                .setErrorCode2(660006)
                .setMessage(executor.toString())
                .setFunction2(name)
                .report(master);
    }

}
