/*
 * Queues prefetch work for list beans and hands it to registered consumers on a background
 * dispatcher thread. Callers pick a type with forTypeN and a code with createNNN, optionally set a
 * tag and context, then submit one bean or a batch. Each submission bumps a counter that becomes
 * the priority of its tasks, so newer submissions are taken first. One lazily built instance owns
 * the queue, the consumer list and the lock it shares with the dispatcher and with cancel passes.
 * cancel(tag) marks matching queued tasks so the dispatcher drops them.
 */
package app.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.list.IListBean;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;

public class Prefetcher {
    /**
     * Upper bound for counter. Once counter reaches it, incrementCounter restarts the sequence at
     * 1, so stamped priorities never exceed counterLimit.
     */
    private static final int counterLimit = DataUtils.getInt(Double.valueOf(1.61061273525E09));

    /**
     * Priority stamped on new tasks. It advances once per submit or submitAll call, not once per
     * bean.
     */
    private int counter;

    private final PriorityBlockingQueue<PrefetchTask> queue;

    private final List<PrefetchConsumer> consumers;

    private Prefetcher() {
        this.lock = new Object();
        // 20 is only the initial capacity; the queue grows as needed. The comparator puts higher
        // priority first: compare(p1 = 5, p2 = 3) returns 3 - 5 = -2, so p1 is taken before p2.
        // Tasks with equal priority, such as one batch, come out in no guaranteed order.
        this.queue = new PriorityBlockingQueue<>(20, new Comparator<PrefetchTask>() {
            @Override
            public int compare(PrefetchTask p1, PrefetchTask p2) {
                return p2.getPriority() - p1.getPriority();
            }
        });
        this.consumers = new CopyOnWriteArrayList<>();
        // The dispatcher thread starts as soon as the singleton is built and works on this same
        // queue, consumer list and lock.
        new PrefetchDispatcher(queue, consumers, lock).start();
    }

    /**
     * INSTANCE is created when this holder class is first initialised, which is the first
     * getInstance call. The JVM performs that initialisation once.
     */
    private static class InstanceHolder {
        private static final Prefetcher INSTANCE = new Prefetcher();

        static Prefetcher getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Shared with the dispatcher and every TaskCanceller. Both synchronize on it, so a queue take
     * and a cancellation pass never run at the same time.
     */
    private final Object lock;

    static void advanceCounterOf(Prefetcher prefetcher) {
        prefetcher.incrementCounter();
    }

    static Prefetcher getShared() {
        return getInstance();
    }

    public static void cancel(Object tag) {
        getInstance().cancelTag(tag);
    }

    /**
     * A null tag or an empty queue returns at once, because nothing could match. Otherwise the
     * marking pass is queued through Core.task().
     */
    private void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        if (queue.size() == 0) {
            return;
        }

        Core.task()
                .call(new TaskCanceller(queue, tag, lock))
                .enqueue();
    }

    /**
     * Marks tasks rather than removing them: matching tasks stay queued with cancelled set, and
     * the dispatcher discards them when taken. Tags are compared as strings, so a tag of 42
     * matches a task tagged "42". Tasks the dispatcher has already taken are not affected.
     */
    private static class TaskCanceller implements Runnable {
        private final BlockingQueue<PrefetchTask> queue;
        private final Object tag;
        private final Object lock;

        public TaskCanceller(BlockingQueue<PrefetchTask> queue, Object tag, Object lock) {
            this.queue = queue;
            this.tag = tag;
            this.lock = lock;
        }

        @Override
        public void run() {
            synchronized (lock) {
                for (PrefetchTask task : queue) {
                    if (DataUtils.isEqual(tag.toString(), task.getTag())) {
                        task.cancel();
                    }
                }
            }
        }
    }

    /**
     * Fixes the type for a request. Each createNNN method only pairs that type with its code.
     */
    public static class SourceBuilder {
        int type;

        SourceBuilder(int type) {
            this.type = type;
        }

        public PrefetchRequest create101() {
            return new PrefetchRequest(type, 101);
        }

        public PrefetchRequest create102() {
            return new PrefetchRequest(type, 102);
        }

        public PrefetchRequest create103() {
            return new PrefetchRequest(type, 103);
        }

        public PrefetchRequest create100() {
            return new PrefetchRequest(type, 100);
        }
    }

    public static SourceBuilder forType1() {
        return new SourceBuilder(1);
    }

    public static SourceBuilder forType3() {
        return new SourceBuilder(3);
    }

    public static SourceBuilder forType6() {
        return new SourceBuilder(6);
    }

    public static class PrefetchRequest {
        private String tag;
        private int type;
        private int code;
        private Context context;

        PrefetchRequest(int type, int code) {
            this.type = type;
            this.code = code;
        }

        /**
         * A null bean returns before the counter moves, so it uses up no priority step.
         */
        public void submit(IListBean bean) {
            if (bean == null) {
                return;
            }

            Prefetcher.advanceCounterOf(Prefetcher.getShared());
            Prefetcher.getShared().enqueue2(bean, type, code, tag, context);
        }

        /**
         * An empty list returns before the counter moves. Otherwise the whole batch shares one
         * priority, one step above the previous submission.
         */
        public void submitAll(List<? extends IListBean> beans) {
            //元数据队列是空
            if (DataUtils.isEmpty(beans)) {
                return;
            }

            Prefetcher.advanceCounterOf(Prefetcher.getShared());
            Prefetcher.getShared().enqueueAll(beans, type, code, tag, context);
        }

        public PrefetchRequest setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Stores the tag's string form, because TaskCanceller compares strings. A null tag becomes
         * the empty string, while a request that never calls setTag keeps a null tag.
         */
        public PrefetchRequest setTag(Object tag) {
            this.tag = tag == null ? "" : tag.toString();
            return this;
        }
    }

    public static void registerConsumer(PrefetchConsumer consumer) {
        getInstance().addConsumer(consumer);
    }

    private void addConsumer(PrefetchConsumer consumer) {
        this.consumers.add(consumer);
    }

    private static Prefetcher getInstance() {
        return Prefetcher.InstanceHolder.getInstance();
    }

    private void incrementCounter() {
        // The wrap check comes before the increment: at counter == counterLimit the counter resets
        // to 0 and then becomes 1.
        if (counter >= counterLimit) {
            counter = 0;
        }
        ++counter;
    }

    public void enqueue2(IListBean bean, int type, int code, String tag, Context context) {
        if (bean == null) {
            return;
        }

        // Uses the current counter unchanged. submit and submitAll advance it first, so calling
        // enqueue2 directly reuses the last submission's priority. Null beans, including null
        // items inside a batch, are skipped.
        queue.put(new PrefetchTask(bean, type, code, tag, counter, context));
    }

    public void enqueueAll(@NonNull List<? extends IListBean> beans, int type, int code, String tag, Context context) {
        List<? extends IListBean> safeBeans = beans;

        //不容许超过20条数据
        if (beans.size() > 20) {
            safeBeans = beans.subList(0, 20);
        }

        for (IListBean bean : safeBeans) {
            enqueue2(bean, type, code, tag, context);
        }
    }
}
