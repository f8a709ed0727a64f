/*
 * Holds what CommonPreviewMediaFragment.launch receives: the items, the starting index, which
 * actions are allowed, the playback and popup flags, and the callbacks for the final item list and
 * for edit requests.
 */
package com.netease.newsreader.common.preview

import callback.ClickCallback
import app.video2.LivePhotoItemInfo

data class CommonPreviewMediaArguments(
    val mediaList: List<LivePhotoItemInfo> = emptyList(),
    val startIndex: Int = 0,
    val supportEdit:Boolean = false,
    val supportDelete:Boolean = false,
    val supportLongPress:Boolean = false,
    val isPopupMode:Boolean = false,
    val canDeleteAll:Boolean = true,
    val videoAutoReplay:Boolean = true,
    val onResult: (List<LivePhotoItemInfo>) -> Unit = {},
    val onGoEdit: ClickCallback<List<LivePhotoItemInfo>, Int, () -> Unit, Unit>? = null
    )
