/*
 * Builds account flows as kotlinx Flow chains that start from a one-value flow, are transformed
 * with then, handle errors with ifError, are reduced to Unit with build, and are finally run with
 * run. run collects the chain and calls main-thread callbacks for each value and for any error.
 * The many wrapper functions delegate to these same helpers, and all of them share one log tag.
 */
package com.netease.community.biz.account.flow

import androidx.annotation.MainThread
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.flow.error.ToastError
import com.netease.newsreader.common.base.log.NTTagCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import log.LogTag

private val tag: LogTag = LogTag.create(NTTagCategory.LOGIN, "AccountFlow")

/**
 * Emits a single Unit and then completes.
 */
fun unitFlow(): Flow<Unit> {
    return initialFlow(Unit)
}

fun <T> initialFlow(initialData: T): Flow<T> {
    return flowOf(initialData)
}


/**
 * Each upstream value becomes one Unit emission, so an initial value passed through three then
 * steps still yields one Unit. Upstream exceptions pass through to the collector unchanged.
 */
fun <T> Flow<T>.build(): Flow<Unit> {
    return object : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            this@build.collect(object : FlowCollector<T> {
                override suspend fun emit(value: T) {
                    collector.emit(Unit)
                }
            })
        }
    }
}

/**
 * catch only sees errors from operators above this one. After block returns, the flow completes
 * without rethrowing.
 */
inline fun <T> Flow<T>.ifError(crossinline block: suspend (Throwable) -> Unit): Flow<T> =
    catch { block(it) }

inline fun <T, R> Flow<T>.then(crossinline block: suspend (T) -> R): Flow<R> =
    map { block(it) }

@Suppress("unused")
suspend fun <T> Flow<T>.run(
    @MainThread done: () -> Unit,
    @MainThread fail: (AccountFlowError) -> Unit
) {
    // catch sits before collect, so it handles errors raised upstream, while an exception thrown
    // inside done is not caught here.
    this.catch { throwable ->
        withContext(Dispatchers.Main) {
            NTLog.e(tag, "run account flow get throwable : $throwable")
            if (throwable is AccountFlowErrorException) {
                // A typed account error is passed to fail as is, while any other throwable becomes
                // a generic ToastError.
                fail(throwable.error)
            } else {
                // 其它未处理异常，以toast形式提示用户
                NTLog.e(tag, "unhandled throwable : $throwable")
                fail(ToastError())
            }
            throwable.printStackTrace()
        }
    }.collect {
        // done runs once per emitted value, which is once for a chain started from a single
        // initial value.
        withContext(Dispatchers.Main) {
            done()
        }
    }
}

/**
 * The account flows' log tag.
 */
fun accountLogTag(): LogTag = tag

fun logTag(): LogTag = tag

internal val ACCOUNT_FLOW_TAG: LogTag = tag

/**
 * Runs the flow: [success] once per emitted value, [fail] with the flow's error, both on the main
 * thread (see [run]).
 */
suspend fun <T> Flow<T>.collectAccountFlow(
    @MainThread success: () -> Unit,
    @MainThread fail: (AccountFlowError) -> Unit
) = run(success, fail)

suspend fun <T> Flow<T>.collectResult(
    @MainThread done: () -> Unit,
    @MainThread fail: (AccountFlowError) -> Unit
) = run(done, fail)

suspend fun <T> Flow<T>.collectFlow(
    @MainThread onSuccess: () -> Unit,
    @MainThread onError: (AccountFlowError) -> Unit
) = run(onSuccess, onError)

/**
 * onLoading is passed as the done callback, so it fires after each emitted value and not before
 * the flow starts.
 */
suspend fun <T> runFlowWithCallbacks(
    flow: Flow<T>,
    @MainThread onLoading: () -> Unit,
    @MainThread onFlowResult: (AccountFlowError) -> Unit
) = flow.run(onLoading, onFlowResult)

fun accountFlowLogTag(): LogTag = tag

fun emptyAccountFlow(): Flow<Unit> = unitFlow()

fun <T> accountFlowOf(initialData: T): Flow<T> = initialFlow(initialData)

/**
 * Ends a flow definition: the caller sees one Unit per value that reached the end.
 */
fun <T> Flow<T>.accountFlowContract(): Flow<Unit> = build()
