/*
 * Tells importing an audio file apart from extracting audio from a video.
 */
package com.netease.community.biz.music.select.local

enum class ImportType {
    LOCAL_AUDIO, EXTRACT_AUDIO_FROM_VIDEO
}
