package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.album.AlbumFile

/**
 * Marks every given file checked and syncs the checked state in all folders by uniqueId.
 */
internal fun updateAlbumFiles(viewModel: AlbumViewModel, list: List<AlbumFile>) {
    list.forEach {
        it.isChecked = true
    }
    val selected = list.map { it.uniqueId }.toSet()
    val checkedFiles = mutableMapOf<Any?, AlbumFile>()
    // An empty list leaves the folders' check states untouched.
    if (selected.isNotEmpty()) {
        viewModel.albumFoldersLiveData().value?.forEach {
            it.files.forEach { file ->
                file.isChecked = file.uniqueId in selected
                if (file.isChecked) {
                    checkedFiles[file.uniqueId] = file
                }
            }
        }
    }
   // A folder's copy replaces the given file but keeps the given live-photo switch state.
   viewModel.filesLiveData().postValue(list.map {
       checkedFiles[it.uniqueId]?.apply {
           if (this.isLivePhoto) {
               this.isLivePhotoSwitchOpen = it.isLivePhotoSwitchOpen
           }
       } ?: it
   })
}
