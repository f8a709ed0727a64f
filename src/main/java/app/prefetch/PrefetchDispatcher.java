/*
 * Runs as the background worker of the prefetch queue. It blocks while taking the highest-priority
 * task and skips tasks marked cancelled. Each remaining task goes to the first consumer whose
 * accepts returns true. A task that no consumer accepts is dropped without notice.
 */
package app.prefetch;

import com.netease.cm.core.log.NTLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;

class PrefetchDispatcher extends Thread {
    private final BlockingQueue<PrefetchTask> queue;
    private final List<PrefetchConsumer> consumers;
    private volatile boolean stopRequested = false;
    private final Object lock;

    PrefetchDispatcher(BlockingQueue<PrefetchTask> queue, List<PrefetchConsumer> consumers, Object lock) {
        this.queue = queue;
        // This is a read-only view over the list passed in, so consumers registered after the
        // thread starts are still seen. The dispatch loop cannot change the list.
        this.consumers = Collections.unmodifiableList(consumers);
        this.lock = lock;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            PrefetchTask task;
            // The take happens under the lock shared with TaskCanceller, so taking a task and a
            // cancellation pass never overlap. On interrupt the loop goes back to waiting unless
            // stopRequested is set.
            synchronized (lock) {
                try {
                    task = queue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (stopRequested) {
                        return;
                    }
                    continue;
                }
            }

            if (task.isCancelled()) {
                continue;
            }
            // Only one consumer runs per task: break stops after the first match, so list order
            // decides when several would accept.
            for (PrefetchConsumer consumer : consumers) {
                if (consumer.accepts(task)) {
                    NTLog.d("Prefetcher-Dispatcher", "\n");
                    NTLog.d("Prefetcher-Dispatcher", "------------- dispatch start -------------");
                    NTLog.d("Prefetcher-Dispatcher", "executed successfully by '" + consumer.name() + "'");
                    consumer.consume(task);
                    NTLog.d("Prefetcher-Dispatcher", "current queue size : " + queue.size());
                    NTLog.d("Prefetcher-Dispatcher", "------------- dispatch end -------------\n");

                    break;
                }
            }
        }
    }
}
