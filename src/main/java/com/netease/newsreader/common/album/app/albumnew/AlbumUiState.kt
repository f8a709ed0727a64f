/*
 * Immutable screen state holding only the loading flag, with a custom toString.
 */
package com.netease.newsreader.common.album.app.albumnew

data class AlbumUiState(
    val isLoading: Boolean = false
) {
    override fun toString(): String {
        return "AlbumUIState(isLoading=$isLoading)"
    }
}
