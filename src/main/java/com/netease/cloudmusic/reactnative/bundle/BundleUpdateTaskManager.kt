/*
 * Runs bundle update tasks on a thread pool whose work queue is a priority queue, so that callers
 * asking for the same work share one run. submitTask suspends the caller, then does one of these:
 * attaches it to an equal task that is already running, merges it with a queued task of the same
 * name, rejects it through the interceptor, queues it behind the running work, or hands it to the
 * executor. The executor's hooks keep runningTasks current, and submitTask checks that list first,
 * so both sides lock on it.
 */
package com.netease.cloudmusic.reactnative.bundle

import com.netease.cloudmusic.reactnative.bundle.model.Result
import bundle.task.BundleTask
import bundle.task.PriorityFilter
import com.netease.cloudmusic.reactnative.stackTraceToString
import java.util.concurrent.BlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class BundleUpdateTaskManager<T : Any> {
    /**
     * This is also the executor's work queue, so anything added here is picked up by the worker in
     * compareTasks order.
     */
    private val taskQueue: PriorityBlockingQueue<SharedTask<T>> =
        PriorityBlockingQueue(10) { e1, e2 ->
            compareTasks(
                e1,
                e2
            )
        }
    private val runningTasks = mutableListOf<SharedTask<T>>()
    /**
     * With one core thread and an unbounded PriorityBlockingQueue, ThreadPoolExecutor queues tasks
     * instead of adding threads, because offers to that queue never fail.
     */
    @Suppress("UNCHECKED_CAST")
    private val executor = TaskExecutor(
        1,
        Int.MAX_VALUE,
        60L, java.util.concurrent.TimeUnit.SECONDS, this.taskQueue as BlockingQueue<Runnable>
    )
    var interceptor: PriorityFilter<T>? = null

    companion object {}

    private fun hasRunning(): Boolean = runningTasks.size >= 1

    /**
     * Tasks with different names are left untouched.
     */
    private fun mergeTask(oldTask: SharedTask<T>, newTask: SharedTask<T>) {
        if (oldTask.config.name != newTask.config.name) {
            return
        }

        // A negative result puts the newcomer nearer the queue head. It then replaces every queued
        // entry of that name, merges with the old task and is offered again, so its own priority
        // sets its position.
        if(newTask.compareTo(oldTask.task) < 0 ) {
            // 移除队列中所有同名任务
            taskQueue.removeAll { it.config.name == oldTask.config.name }
            newTask.mergeWith(oldTask)
            taskQueue.offer(newTask)
        } else {
            // Otherwise the queued task keeps its place and absorbs the newcomer.
            oldTask.mergeWith(newTask)
        }
    }

    private fun compareTasks(e1: SharedTask<T>, e2: SharedTask<T>): Int {
        return e1.task.compareTo(e2.task)
    }

    suspend fun submitTask(task: BundleTask<T>): Result<T> {
        BundleLogger.report("submitTask", mapOf("config" to task.config, "params" to task.extras))
        return suspendCancellableCoroutine<Result<T>> {
            var runningTask: SharedTask<T>?
            synchronized(this.runningTasks) {
                // 是否有相同任务正在执行
                runningTask = this.runningTasks.firstOrNull { it == task }
            }

            // Adding this caller's continuation to the running task lets a single run resume
            // several waiters.
            if (runningTask != null) {
                // 有相同任务正在执行
                BundleLogger.report("pendingTask", mapOf("config" to task.config, "params" to task.extras))
                runningTask?.addContinuation(it)
            } else {
                if (!task.config.immediate) {
                    // 是否允许异步执行
                    val newTask = SharedTask(task)
                    newTask.addContinuation(it)
                    // 是否有同名任务正在队列中等待执行
                    val oldTask = taskQueue.firstOrNull { it.config.name == task.config.name }

                    if (oldTask != null) {
                        // 有同名任务，合并两个任务
                        this.mergeTask(oldTask, newTask)
                    } else {
                        // The interceptor is consulted only when no task of the same name is
                        // queued. A rejection resumes the caller at once with code -1 and no data.
                        if (interceptor != null && !interceptor!!.accept(task)) {
                            // 优先级过滤
                            it.resume(
                                Result(-1, "Task rejected", null)
                            )
                        } else if (this.hasRunning()) {
                            // The busy worker takes this task from the queue later, in priority
                            // order.
                            this.taskQueue.add(newTask)
                        } else {
                            try {
                                this.executor.execute(newTask)
                            } catch (ex: RejectedExecutionException) {
                                it.resume(
                                    Result(-1, ex.stackTraceToString(), null)
                                )
                            }
                        }
                    }
                } else {
                    // Immediate tasks skip name merging and the interceptor, but execute may still
                    // queue them while the worker is busy.
                    val newTask = SharedTask(task)
                    newTask.addContinuation(it)
                    this.executor.execute(newTask)
                }
            }
        }
    }

    private inner class TaskExecutor(
        corePoolSize: Int, maximumPoolSize: Int,
        keepAliveTime: Long, unit: java.util.concurrent.TimeUnit?,
        workQueue: java.util.concurrent.BlockingQueue<Runnable>?
    ) : ThreadPoolExecutor(
        corePoolSize,
        maximumPoolSize,
        keepAliveTime,
        unit,
        workQueue
    ) {

        /**
         * Runs on the worker thread just before the task starts, so from then on submitTask can
         * find the task and attach waiters.
         */
        override fun beforeExecute(t: Thread?, r: Runnable?) {
            if (r is SharedTask<*>) {
                synchronized(runningTasks) {
                    runningTasks.add(r as SharedTask<T>)
                }
            }
        }

        /**
         * Once a task is removed, later submissions of the same work start a new task instead of
         * waiting on this one.
         */
        override fun afterExecute(r: Runnable?, t: Throwable?) {
            if (r is SharedTask<*>) {
                synchronized(runningTasks) {
                    runningTasks.remove(r)
                }
            }
        }
    }

}
