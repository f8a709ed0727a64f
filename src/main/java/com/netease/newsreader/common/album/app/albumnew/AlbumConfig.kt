/*
 * Holds the settings for one album session as read-only properties with defaults, so a subclass
 * overrides only what it changes. Sizes are in bytes built from 1024 * 1024 (1,048,576), and the
 * duration is in milliseconds. The two callbacks at the end are reached through AlbumLauncher:
 * resultCallback when a result is delivered, actionCallback each time an action is dispatched.
 */
package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.album.Predicate2
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig
import callback.ActionCallback
import callback.ClickCallback
import widget.AlbumWidget

abstract class AlbumConfig {
    // UI
    open val title: String? = ""
    open val subtitle: String? = null
    open val columnCount: Int = 2
    open val spacing: Int = 18
    open val spanCount: Int = 1
    open val widget: AlbumWidget? = null
    open val mediaResConfig: AlbumMediaResConfig? = null
    open val validator: ClickCallback<List<AlbumFile>, (() -> Boolean), (() -> Boolean), Unit>? = null
    open val itemClickListener: ((AlbumFile) -> Unit)? = null

    // Control
    open val isAllowCamera: Boolean = false
    open val isShowCamera: Boolean = true
    open val isShowVideo: Boolean = true
    open val isPreviewEnabled: Boolean = false
    open val isUseOriginEnabled: Boolean = false
    open val isLoadOnStart: Boolean = false
    open val isFinishOnSelect: Boolean = false
    open val isSingleChoice: Boolean = false
    open val minCount: Int = 1
    open val maxCount: Int = 3
    open val selectedCount: Int = 0
    open val selectMode: Int = 1
    open val checkedFiles: List<AlbumFile>? = emptyList()
    open val minSizeLimit: Predicate2<Long>? = null
    open val imageSizeFilter: Predicate2<Long>? = null
    /**
     * 30 * 1,048,576 = 31,457,280 bytes; maxTotalSize and maxFileSize work out the same way to
     * 314,572,800 bytes.
     */
    open val maxImageSize: Long = 30 * (1024 * 1024)
    open val sizeFilterValue: Predicate2<Long>? = null
    open val maxTotalSize: Long = 300 * (1024 * 1024)
    open val durationFilter: Predicate2<Long>? = null
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    open val videoMaxDuration: Long = 1 * 60 * 60 * 1000
    open val maxFileSize: Long = 300 * (1024 * 1024)
    open val pathFilter: Predicate2<String>? = null
    open val actionCallback: ActionCallback<Int, @JvmSuppressWildcards List<AlbumFile>,
            Boolean>? = null
    open val resultCallback: Callback2<String>? = null
}
