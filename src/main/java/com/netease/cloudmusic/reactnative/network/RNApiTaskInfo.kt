/*
 * Holds a task's Future together with the callbacks registered against it.
 */
package com.netease.cloudmusic.reactnative.network

import bridge.PreAiCallback
import java.util.concurrent.Future

data class RNApiTaskInfo(
    val task: Future<*>,
    val callbackList: MutableList<PreAiCallback> = mutableListOf()
)
