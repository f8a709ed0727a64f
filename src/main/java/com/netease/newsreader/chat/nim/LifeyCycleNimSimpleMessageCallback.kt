/*
 * Turns a message-list IM callback into a coroutine result. Success resumes the stored
 * continuation with the list, or an empty list for null. Failure resumes with an empty list. An
 * ON_DESTROY before completion also resumes with an empty list, so the caller never stays
 * suspended.
 */
package com.netease.newsreader.chat.nim

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.res.runOnMain
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LifeyCycleNimSimpleMessageCallback(
    lifeCycle: Lifecycle?
) : NimCallback<List<V2NIMMessage>> {
    @Volatile
    private var completed: Boolean = false

    /**
     * Must be assigned before the SDK answers; a result that arrives while this is null is
     * dropped.
     */
    var continuation: Continuation<List<V2NIMMessage>>? = null

    override fun onFailure(error: V2NIMError?) {
        completed = true
        continuation?.resume(emptyList())
    }

    override fun onSuccess(data: List<V2NIMMessage>?) {
        completed = true
        continuation?.resume(data ?: emptyList())
    }

    init {
        runOnMain {
            lifeCycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    //没有结束
                    if (!completed) {
                        //先回调一个默认数据 防止协程挂起
                        continuation?.resume(emptyList())
                    }
                    // Cleared after destroy, so a late onSuccess or onFailure finds null and does
                    // not resume a second time.
                    continuation = null
                }
            })
        }
    }
}
