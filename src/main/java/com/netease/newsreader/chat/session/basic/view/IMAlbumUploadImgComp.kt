package com.netease.newsreader.chat.session.basic.view

import android.content.Context
import android.util.AttributeSet
import com.netease.newsreader.chat.album.view.PicShowComp

/**
 * The picture grid of an album-upload message in the chat list: the album's picture grid, placed
 * in the message layout.
 */
class IMAlbumUploadImgComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PicShowComp(context, attrs, defStyleAttr)
