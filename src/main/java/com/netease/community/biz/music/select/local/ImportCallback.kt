/*
 * Receives an audio import's progress and its outcome: a selected MusicInfo, a coded failure, or
 * cancellation.
 */
package com.netease.community.biz.music.select.local

import com.netease.community.biz.music.MusicInfo

interface ImportCallback {
    /**
     * 导入失败
     */
    fun onImportFailed(code: ImportFailCode = ImportFailCode.DEFAULT, message: String? = "")

    fun onMusicSelected(musicInfo: MusicInfo)

    fun onImportProgress(type: ImportType, progress: Float)

    fun onCancel()
}
