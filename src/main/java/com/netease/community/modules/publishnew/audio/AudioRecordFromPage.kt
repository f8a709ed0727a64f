/*
 * Page that started the recording; PUBLISH_REC allows 120 seconds, COMMENT 60.
 */
package com.netease.community.modules.publishnew.audio

enum class AudioRecordFromPage {
    //发布页音频，最长2分钟
    PUBLISH_REC,

    //评论
    COMMENT
}
