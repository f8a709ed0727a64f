package com.netease.newsreader.common.thirdsdk.api.uploader

/**
 * Keys the task-id sets in PublishPreUploadHelper. IM_ALBUM also selects its own uploader module.
 */
enum class PreUploadType {
    //动态
    PUBLISH,

    //评论
    COMMENT,

    //im相册
    IM_ALBUM
}
