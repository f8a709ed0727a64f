package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.album.AlbumFile

/**
 * Marks every given file checked and syncs the checked state in all folders by media
 * (AlbumFile equality: a loaded copy of the same media matches).
 */
internal fun updateAlbumFiles(viewModel: AlbumViewModel, list: List<AlbumFile>) {
    list.forEach {
        it.isChecked = true
    }
    val selected = list.toSet()
    val checkedFiles = mutableMapOf<AlbumFile, AlbumFile>()
    // An empty list leaves the folders' check states untouched.
    if (selected.isNotEmpty()) {
        viewModel.folders.value?.forEach {
            it.files.forEach { file ->
                file.isChecked = file in selected
                if (file.isChecked) {
                    checkedFiles[file] = file
                }
            }
        }
    }
   // A folder's copy replaces the given file but keeps the given live-photo switch state.
   viewModel.checkedFiles.postValue(list.map {
       checkedFiles[it]?.apply {
           if (this.isLivePhoto) {
               this.isLivePhotoSwitchOpen = it.isLivePhotoSwitchOpen
           }
       } ?: it
   })
}
