/*
 * Carries one cross-engine IPC call, including its descriptor and payload size, while
 * JSKernelEngineManager holds it in a queue.
 */
package com.netease.cloudmusic.reactnative.engine

import android.os.ParcelFileDescriptor

class CrossEngineIpcRequest(
    val module: String,
    val method: String,
    val fd: ParcelFileDescriptor,
    val size: Int,
    val source: Int,
    val target: Int,
    val sourceProcess: String,
    val targetProcess: String
)
