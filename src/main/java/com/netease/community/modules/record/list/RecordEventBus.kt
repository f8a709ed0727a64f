/*
 * Process-wide bus for record events: emit pushes into a non-replaying shared flow, so collectors
 * of eventState receive only events sent while they are collecting.
 */
package com.netease.community.modules.record.list

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 记录模块内部使用的简易事件总线。
 */
object RecordEventBus {
    // 内部可变流（仅供发射端使用；额外缓冲 16 个事件）。
    private val _events = MutableSharedFlow<RecordEvent>(replay = 0, extraBufferCapacity = 16)

    // 对外只读流。
    val eventState: SharedFlow<RecordEvent> = _events.asSharedFlow()

    /**
     * 发送事件：使用 tryEmit 不挂起调用方，发送失败时忽略。
     */
    fun emit(event: RecordEvent) {
        _events.tryEmit(event)
    }
}
