/*
 * Keeps the music album edit state on top of the image editor view model: initialize stores the
 * incoming data and seeds the UI state, selectMusic and clearMusic replace the bound music, and
 * buildMusicAlbumData merges the edited images and music into a copy of the input. initialize must
 * run first, because reading the lateinit input earlier throws.
 */
package com.netease.community.biz.musicalbum.edit

import app.imageedit.ImageEditItem
import com.netease.community.biz.music.MusicInfo
import com.netease.community.biz.music.MusicSource
import com.netease.community.biz.musicalbum.data.MusicAlbumData
import com.netease.community.modules.edit.image.page.ImageEditViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 图集配音画编辑页面 VM
 */
class MusicAlbumEditViewModel : ImageEditViewModel() {

    // 初始数据
    private lateinit var inputMusicAlbumData: MusicAlbumData

    private var selectedMusics = mutableListOf<MusicInfo>()

    // 编辑面板的 UI 状态
    private val _uiState = MutableStateFlow(MusicAlbumEditUIState())
    val uiStateFlow: StateFlow<MusicAlbumEditUIState> = _uiState

    fun initialize(musicAlbumData: MusicAlbumData) {
        inputMusicAlbumData = musicAlbumData
        // State 2 means music is bound and 1 means none was given; clearMusic uses 0 instead.
        _uiState.value =
            MusicAlbumEditUIState(
                musicState = if (musicAlbumData.musicInfo != null) 2 else 1,
                musicInfo = musicAlbumData.musicInfo,
            )
    }

    fun getMusicInfo(): MusicInfo? = _uiState.value.musicInfo

    fun getSelectedMusics() = selectedMusics

    fun selectMusic(musicInfo: MusicInfo) {
        _uiState.value =
            _uiState.value.copy(
                musicInfo = musicInfo,
                musicState = 2,
            )
    }

    fun clearMusic() {
        _uiState.value =
            _uiState.value.copy(
                musicInfo = null,
                musicState = 0,
            )
    }

    /**
     * Copying the input keeps its cover; only images and music are replaced.
     */
    fun buildMusicAlbumData(outputImages: List<ImageEditItem> = editItemsCopy): MusicAlbumData {
        return inputMusicAlbumData.copy(
            images = outputImages,
            musicInfo = _uiState.value.musicInfo,
        )
    }

    fun buildSubmitParams(): Pair<List<MusicSource>, String?> {
        // Images without a mediaUri are dropped, so this list can be shorter than the edit items.
        val imageSources =
            editItemsFlow.value.map { it.originImage }.mapNotNull {
                if (it.mediaUri != null) {
                    if (it.isNet) {
                        MusicSource.NetUrl(it.mediaUri.toString())
                    } else {
                        MusicSource.LocalUri(it.mediaUri)
                    }
                } else {
                    null
                }
            }
        return imageSources to getMusicInfo()?.musicId
    }

    /**
     * Data class equality compares images, music and cover, so any difference from the input in
     * these counts as dirty.
     */
    override fun isDirty() = buildMusicAlbumData(editItemsCopy) != inputMusicAlbumData
}
