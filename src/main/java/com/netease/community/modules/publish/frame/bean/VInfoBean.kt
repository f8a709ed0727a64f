package com.netease.community.modules.publish.frame.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * Every field is nullable. Width and Height are Long, but setDimensions takes Int, so callers must
 * convert them.
 */
data class VInfoBean(
    var FrameRate: Double?, // 视频帧率
    var VideoBitrate: Long?, // 视频码率
    var VideoCodec: String?, // 视频编码
    var Duration: Long?, // 视频时长
    var Width: Long?, // 宽度
    var Encoder: String?, // 编码器
    var AudioBitrate: Int?, // 音频码率
    var AudioCodec: String?, // 音频编码
    var Height: Long?, // 高度
    var Start: Double?, // 起始时间
    var Rotate: Double?, // 旋转
    var Size: Long?, // 文件大小
    var Container: String? // 封装格式
):IGsonBean
