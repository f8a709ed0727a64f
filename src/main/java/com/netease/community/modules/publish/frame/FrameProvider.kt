package com.netease.community.modules.publish.frame

import java.io.File

/**
 * 帧提供器接口，用于统一本地相册视频与服务器视频的帧提取能力
 * 
 * 该接口抽象了不同类型视频源（本地文件、网络URL）的帧提取功能，
 * 使调用方能够使用统一的方式获取视频基本信息和帧图像，而无需关心具体的视频源类型。
 * 
 *  - UrlVideoFrameExtractor：服务器视频支持（基于vframe接口）
 */
interface FrameProvider {
    
    /**
     * 获取视频时长
     * @return 视频时长（单位：毫秒），可能为null
     */
    fun getDuration(): Long?

    /**
     * 获取视频宽度（保存后实际输出像素宽度）
     * 与保存逻辑保持一致：无旋转时输出 rawWidth；
     * 如果视频需要旋转且未忽略旋转，则输出 rawHeight（与竖屏拍摄场景一致）。
     *
     * @return 保存后的帧宽度，可能为 null（仅在极端异常时）
     */
    fun getWidth(): Long?

    /**
     * 获取视频高度（保存后实际输出像素高度）
     * 与 width 配套：若无需考虑旋转或忽略旋转，输出 rawHeight；
     * 否则输出 rawWidth。
     *
     * @return 保存后的帧高度，可能为 null
     */
    fun getHeight(): Long?

    /**
     * 在指定时间点提取视频帧并保存到指定路径
     *
     * @param timeUS 目标时间点（微秒）
     * @param fullPath 输出文件的完整路径
     * @return 生成的图片文件对象，失败时返回null
     */
    fun extractFrame(timeUS: Long, fullPath: String?): File?

    /**
     * 释放相关资源
     */
    fun release()
}
