package com.netease.community.modules.publish.frame

object FrameSampler {
    // 帧提取规则：{最大时长, 帧数}
    private val rules = listOf(
        FrameRule(6, 10),      // <6秒 → 10帧
        FrameRule(60, 60),     // 6-60秒 → 60帧
        // >60秒 → 默认1秒1帧
    )
    
    // 默认帧数
    const val DEFAULT_FRAME_COUNT = 8
    
    private data class FrameRule(
        val maxDurationSec: Int,
        val frameCount: Int
    )
    /**
     * 计算应该提取的帧数（10fps采样）
     */
    fun calculateFrameCount(durationMs: Long): Int {
        /**
         * Ten frames per whole second, with a minimum of 10. Example: 3,900 ms gives 30 frames,
         * and 500 ms gives 10.
         */
        return ((durationMs / 1000) * 10).toInt().coerceAtLeast(10)
    }
    
    /**
     * 将时间进度映射到帧索引（0 ~ totalFrames-1）
     */
    fun progressToFrameIndex(progress: Float, totalFrames: Int): Int {
        if (totalFrames <= 0) return 0
        val clamped = progress.coerceIn(0f, 1f)
        // Truncation maps progress evenly across the frames. Example: 0.5 with 61 frames gives
        // index 30.
        val index = (clamped * (totalFrames - 1)).toInt()
        return index.coerceIn(0, totalFrames - 1)
    }
    
    /**
     * 根据视频总时长获取需要提取的帧数
     */
    fun getFrameCountForDuration(durationSec: Long): Int {
        // The first rule whose limit exceeds the duration applies: 5 s gives 10 and 59 s gives 60.
        // Exactly 60 s falls to the default, giving 60, and 90 s gives 90.
        return rules.firstOrNull { durationSec < it.maxDurationSec }?.frameCount
            ?: durationSec.toInt().coerceAtLeast(1) // 默认：1秒1帧
    }
    
    /**
     * 根据帧索引计算对应的时间戳（微秒）
     * 
     * @param frameIndex 帧索引（从0开始）
     * @param durationMs 视频时长（毫秒）
     * @param totalFrames 帧总数
     * @return 时间戳（微秒）
     */
    fun frameIndexToTimeUs(frameIndex: Int, durationMs: Long, totalFrames: Int): Long {
        if (totalFrames <= 1) return 0
        // 计算时间戳：frameIndex / (totalFrames - 1) * durationMs
        // 注意：第一帧和最后一帧都在边界上，时间戳为0和durationMs
        val timeMs = (frameIndex.coerceIn(0, totalFrames - 1) * durationMs) / (totalFrames - 1)
        return timeMs * 1000 // 转换为微秒
    }
}
