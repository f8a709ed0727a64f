/*
 * Serializes blocks of work on its own HandlerThread. Until go() runs, each on* call wraps the
 * block in an NTWorker and buffers it; go() starts the thread, builds a handler on its looper,
 * hands every buffered worker to it in insertion order and clears the buffer. Later on* calls hand
 * their worker straight to that handler. off removes pending or posted work, and release quits the
 * looper and drops both handlers.
 */
package com.netease.cm.core.module.task.internal.queue;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 基于HandlerThread的任务队列：
 * go()之前通过on系列方法输入的块存入待执行列表，
 * go()开启队列后统一投递到工作线程处理。
 */
public class NTQueue extends HandlerThread {

    // ======================================================
    // 基础定义
    // ======================================================

    private static final String TAG = NTQueue.class.getSimpleName();
    private static final String THREAD_NAME = NTQueue.class.getSimpleName() + "_Thread";

    // ======================================================
    // 主体结构
    // ======================================================

    private LinkedBlockingQueue<NTWorker> workerQueue = new LinkedBlockingQueue<>();
    /**
     * Decides whether on* calls buffer or post; release replaces it rather than resetting it.
     */
    private AtomicBoolean isWorking = new AtomicBoolean(false);

    private Bundle workArgs;
    private NTError error;
    private Handler workHandler;
    private Handler mainHandler;

    public Handler getMainHandler() {
        // Created lazily on the main looper; off() only clears it once it exists.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public NTError getNRError() {
        return error;
    }

    public Bundle getWorkArgs() {
        return workArgs;
    }

    // ======================================================
    // 方法接口
    // ======================================================

    public NTQueue(String name) {
        this(name, 0);
    }

    public NTQueue(String name, int priority) {
        this(name, priority, null);
    }

    public NTQueue(String name, int priority, Bundle args) {
        // The shorter constructors pass 0 here, which HandlerThread takes as the thread priority.
        super(name, priority);
        this.workArgs = args;
    }

    /**
     * 队列入口
     * 1. on系列命令的输入都会存入待执行列表，等待统一触发
     * on系列命令接受耗时工作、主线程工作、延时工作的输入
     * 2.开启队列，创建处理循环，处理待执行队列中的所有调度
     */
    public static NTQueue queue() {
        return queue(THREAD_NAME);
    }

    public static NTQueue queue(String name) {
        return new NTQueue(name);
    }

    /**
     * 当前队列是否正在执行?
     */
    public boolean isWorking() {
        return isWorking.get();
    }

    /**
     * go快捷操作，无错误处理
     */
    public NTQueue go() {
        return go(null);
    }

    /**
     * 队列执行，开启队列主循环，可以配合配置错误处理方案
     *
     * @param error 错误处理方案，可以在NTError中定义并通过该方法输入
     */
    public synchronized NTQueue go(NTError error) {
        // The error handler is replaced on every call, even when the queue is already working.
        this.error = error;
        // A second go() does nothing else, so the buffer is drained only once.
        if (!isWorking()) {
            isWorking.set(true);
            if (!isAlive()) {
                start();
            }
            if (workHandler == null) {
                // getLooper waits until the started thread has prepared its looper, so the handler
                // is built on a live looper.
                workHandler = new Handler(getLooper());
            }
            for (NTWorker worker : workerQueue) {
                worker.queueing(workHandler);
            }
            workerQueue.clear();
        }
        return this;
    }

    /**
     * 移除尚未执行的块
     *
     * @param work 包装OK的NTDo实例
     */
    public void off(NTDo work) {
        // A fresh NTWorker is built for the lookup, so removal from the buffer relies on NTWorker
        // equality; once working, only callbacks and messages posted with work as their token are
        // removed.
        if (work != null) {
            NTWorker worker = new NTWorker(this, work);
            if (isWorking()) {
                if (workHandler != null) {
                    workHandler.removeCallbacksAndMessages(work);
                }
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(work);
                }
            } else {
                workerQueue.remove(worker);
            }
        }
    }

    /**
     * 立即触发/准备块
     *
     * @param work 包装OK的NTDo实例
     */
    public synchronized NTQueue on(NTDo work) {
        // Once working, the worker goes straight to the work handler; before go() it waits in the
        // buffer.
        if (work != null) {
            NTWorker worker = new NTWorker(this, work);
            if (isWorking()) {
                if (workHandler != null) {
                    worker.queueing(workHandler);
                }
            } else {
                workerQueue.add(worker);
            }
        }
        return this;
    }

    /**
     * 定时触发/准备块
     *
     * @param uptimeMillis 触发/准备触发时间戳
     * @param work         块
     */
    public synchronized NTQueue onAtTime(long uptimeMillis, NTDo work) {
        if (work != null) {
            // Differs from on(NTDo) only in the extra arguments 2 and uptimeMillis given to
            // NTWorker.
            NTWorker worker = new NTWorker(this, work, 2, uptimeMillis);
            if (isWorking()) {
                if (workHandler != null) {
                    worker.queueing(workHandler);
                }
            } else {
                workerQueue.add(worker);
            }
        }
        return this;
    }

    /**
     * 延时触发/准备块
     *
     * @param work 包装OK的NTDo实例
     */
    public synchronized NTQueue onDelayed(long ms, NTDo work) {
        if (work != null) {
            // Differs from on(NTDo) only in the extra arguments 3 and ms given to NTWorker.
            NTWorker worker = new NTWorker(this, work, 3, ms);
            if (isWorking()) {
                if (workHandler != null) {
                    worker.queueing(workHandler);
                }
            } else {
                workerQueue.add(worker);
            }
        }
        return this;
    }

    /**
     * 触发/准备在主线程执行的块
     *
     * @param work 包装OK的NTDo实例
     */
    public synchronized NTQueue onUI(NTDo work) {
        if (work != null) {
            // Differs from on(NTDo) only in the leading true given to NTWorker; the other onUI
            // variants add the same extra arguments as their non-UI forms.
            NTWorker worker = new NTWorker(true, this, work);
            if (isWorking()) {
                if (workHandler != null) {
                    worker.queueing(workHandler);
                }
            } else {
                workerQueue.add(worker);
            }
        }
        return this;
    }

    /**
     * 定时触发/准备在主线程执行的块
     *
     * @param work 包装OK的NTDo实例
     */
    public synchronized NTQueue onUIAtTime(long uptimeMillis, NTDo work) {
        if (work != null) {
            NTWorker worker = new NTWorker(true, this, work, 2, uptimeMillis);
            if (isWorking()) {
                if (workHandler != null) {
                    worker.queueing(workHandler);
                }
            } else {
                workerQueue.add(worker);
            }
        }
        return this;
    }

    /**
     * 延时触发/准备在主线程执行的块
     *
     * @param work 包装OK的NTDo实例
     */
    public synchronized NTQueue onUIDelayed(long ms, NTDo work) {
        if (work != null) {
            NTWorker worker = new NTWorker(true, this, work, 3, ms);
            if (isWorking()) {
                if (workHandler != null) {
                    worker.queueing(workHandler);
                }
            } else {
                workerQueue.add(worker);
            }
        }
        return this;
    }

    /**
     * 移除所有已投递的回调与消息，并清空待执行列表
     */
    public void off() {
        // A null token removes every callback and message from each handler, and then the buffer
        // is emptied too.
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        workerQueue.clear();
    }

    /**
     * 线程调度调整方法，如果当前情况不允许线程阻塞，请不要使用
     *
     * @param timeMills 阻塞等待时间，可能由于线程自身或者系统问题会唤醒等不同情况带来不精准的阻塞时间控制
     */
    public NTQueue rest(final long timeMills) {
        // Enqueued like any block, so it holds up the queue thread and every later block on it; an
        // interrupt ends the sleep early and is swallowed.
        on(new NTDo() {
            @Override
            public void doing(NTQueue queue, Bundle args) {
                try {
                    Thread.sleep(timeMills);
                } catch (Exception ignore) {
                }
            }
        });
        return this;
    }

    /**
     * 队列释放
     */
    @SuppressLint("NewApi")
    public void release() {
        try {
            if (isWorking()) {
                // A new false flag makes later on* calls buffer again instead of posting.
                isWorking = new AtomicBoolean(false);
                // quitSafely lets messages already due run, then stops the looper.
                quitSafely();
                interrupt();// 防止在睡眠态无法中断
            }
            workHandler = null;
            mainHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
