/*
 * Names the business source of a preview, carried in ImagePreviewParam.
 */
package com.netease.community.view.zoompreview

/**
 * 预览biz
 */
enum class ImagePreviewBiz {
    REC, COMMENT
}
