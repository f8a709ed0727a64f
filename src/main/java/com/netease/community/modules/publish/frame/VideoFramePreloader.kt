/*
 * Holds process-wide concurrent maps keyed by a string: for each key, one map from frame index to
 * an optional File, one from frame index to a FrameState, and one lock object.
 */
package com.netease.community.modules.publish.frame

import android.net.Uri
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object VideoFramePreloader {
    
    private val frameFileCache = ConcurrentHashMap<String, ConcurrentHashMap<Int, File?>>()
    private val frameStates = ConcurrentHashMap<String, ConcurrentHashMap<Int, FrameState>>()
    private val locks = ConcurrentHashMap<String, Any>()
    
    // 最大帧数
    const val MAX_FRAMES = 8
    
    enum class FrameState {
        PENDING,      // 未开始提取
        EXTRACTING,   // 正在提取
        CACHED        // 帧文件已缓存
    }

    fun preload(videoUri: Uri) {

    }
}
