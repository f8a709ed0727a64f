/*
 * Turns a NIM callback that returns a message list into the resumption of a coroutine
 * Continuation. The caller assigns continuation, and then success resumes it with the list, or an
 * empty one for null. Failure also resumes it with an empty list, not an exception. If the
 * lifecycle reaches ON_DESTROY before either callback ran, the waiting continuation is resumed
 * empty and then cleared.
 */
package com.netease.newsreader.chat.nim

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

import app.res.runOnMain

import kotlin.coroutines.Continuation

class MessageListCallback(lifeCycle: Lifecycle?) : NimCallback<List<V2NIMMessage>> {

    /**
     * Must be set before a callback fires, because the resumes use a safe call and silently drop
     * the result while this is null.
     */
    var continuation: Continuation<List<V2NIMMessage>>? = null

    /**
     * Written by the callbacks and read by the lifecycle observer, which is registered on the main
     * thread.
     */
    @Volatile
    private var completed = false

    override fun onSuccess(newMessages: List<V2NIMMessage>?) {
        completed = true
        continuation?.resumeWith(Result.success(newMessages ?: emptyList()))
    }

    override fun onFailure(error: V2NIMError?) {
        completed = true
        // An error becomes an empty result, so callers cannot tell a failure from no messages.
        continuation?.resumeWith(Result.success(emptyList()))
    }

    init {
        runOnMain {
            // 页面销毁时结束等待中的协程
            lifeCycle?.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            // A Continuation may be resumed only once, so one that a callback
                            // already resumed is skipped here.
                            if (!completed) {
                                continuation?.resumeWith(Result.success(emptyList()))
                            }
                            continuation = null
                        }

                        else -> {

                        }
                    }
                }
            })
        }
    }
}
