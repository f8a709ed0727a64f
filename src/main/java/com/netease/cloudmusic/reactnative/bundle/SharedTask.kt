/*
 * Lets duplicate bundle update requests share one run of a wrapped task. Callers register
 * coroutine continuations, and call() runs the task once, caches the result and resumes every
 * registered waiter. Waiters added after that get the cached result at once. mergeWith moves
 * another shared task's waiters into this one and may take over its version and isHermes flag. The
 * continuation list's lock guards both the list and the cached result.
 */
package com.netease.cloudmusic.reactnative.bundle

import bundle.task.BundleTask
import com.netease.cloudmusic.reactnative.compareSameLengthVersions
import com.netease.cloudmusic.reactnative.stackTraceToString
import com.netease.cloudmusic.reactnative.bundle.api.BundleUpdateConfig
import com.netease.cloudmusic.reactnative.bundle.model.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * [SharedTask]包装[BundleTask]，用于合并重复的更新任务
 * - [SharedTask]通过[continuations]记录更新任务结果需要分发的目标
 */
internal class SharedTask<V : Any>(
    val task: BundleTask<V>
) : BundleTask<V>(task.config) {
    private var cachedResult: Result<V>? = null
    override val config: BundleUpdateConfig
        get() = task.config

    /**
     * Recursively strips nested SharedTask layers, so compareTo always compares the underlying
     * tasks.
     */
    private fun unwrap(task: BundleTask<V>): BundleTask<V> {
        return if (task is SharedTask<V>) {
            unwrap(task.task)
        } else {
            task
        }
    }

    private val continuations: MutableList<Continuation<Result<V>>> = mutableListOf()

    fun addContinuation(continuation: Continuation<Result<V>>) {
        synchronized(continuations) {
            // The check and the add happen under the same lock call() uses to publish its result.
            // A continuation is therefore either resumed here or resumed by call(), never lost.
            cachedResult?.let {
                // 已经执行过，直接返回结果即可
                continuation.resume(it)
            } ?: continuations.add(continuation)
        }
    }

    override fun call(): Result<V> {
        // Captures any exception from the wrapped task so it can be passed on to waiters instead
        // of escaping before they are resumed.
        val callResult = runCatching {
            task.call()
        }
        synchronized(continuations) {
            try {
                callResult.getOrThrow().let {
                    cachedResult = it
                    continuations.forEach { c -> c.resume(it) }
                    return it
                }
            } catch (e: Throwable) {
                // Failure is cached as code -3 with the stack trace text. Waiters get the
                // exception itself, while the direct caller gets this Result.
                val failure = Result<V>(-3, e.stackTraceToString(), null).apply {
                    cachedResult = this
                }
                continuations.forEach { c -> c.resumeWithException(e) }
                return failure
            } finally {
                // 添加完[cachedResult]后清空[continuations]使得新添加resume条目时直接返回[cachedResult]
                continuations.clear()
            }
        }
    }

    override fun compareTo(other: BundleTask<V>): Int {
        return task.compareTo(unwrap(other))
    }

    /**
     * Removes the waiters while returning them, so mergeWith moves them rather than copying them.
     */
    fun drainContinuations(): List<Continuation<Result<V>>> {
        synchronized(continuations) {
            return continuations.toList().also {
                continuations.clear()
            }
        }
    }

    fun mergeWith(task: SharedTask<V>) {
        BundleLogger.report(
            "mergeTask",
            mapOf("msg" to "mergeTask,this:$config,other:${task.config}")
        )
        // 根据版本比较结果决定保留哪个version
        config.run {
            // Versions are merged only when both are non-empty; otherwise the config stays
            // unchanged.
            if (!version.isNullOrEmpty() && !task.config.version.isNullOrEmpty()) {
                val result = (version ?: "").compareSameLengthVersions(task.config.version ?: "")
                // Only a comparison result above 1 keeps this version. Any other result, including
                // 0 or 1, adopts the other task's version and its isHermes flag.
                version = if (result > 1) {
                    version
                } else {
                    isHermes = task.config.isHermes
                    task.config.version
                }
            }
        }
        // 合并continuation，使[task]的调用方也能收到结果
        synchronized(continuations) {
            // If this task already finished, the other task's waiters are resumed right away with
            // the cached result.
            cachedResult?.let {
                // 已经执行过，直接返回结果即可
                task.drainContinuations().forEach { c ->
                    c.resume(it)
                }
            } ?: continuations.addAll(task.drainContinuations())
        }
    }
}
