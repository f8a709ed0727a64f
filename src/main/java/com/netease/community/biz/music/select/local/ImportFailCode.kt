/*
 * Reasons an import fails, with NO_AUDIO_TRACK kept apart from DEFAULT.
 */
package com.netease.community.biz.music.select.local

enum class ImportFailCode {
    DEFAULT,
    NO_AUDIO_TRACK
}
