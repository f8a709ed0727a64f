/*
 * Gson-mapped video file details plus the name of the upload storage bucket.
 */
package com.netease.community.modules.publish.frame.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class GetVideoInfo(
    var VideoInfo: VInfoBean?, // object, 视频文件信息
    var Bucket: String? // string, 视频上传存储桶
):IGsonBean
