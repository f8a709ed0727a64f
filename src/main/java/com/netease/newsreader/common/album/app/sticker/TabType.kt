/*
 * Lists the kinds of sticker tab; TabInfo.type maps typeId onto them and defaults to Normal.
 */
package com.netease.newsreader.common.album.app.sticker

import java.io.Serializable

enum class TabType: Serializable {
    Recommend,
    Normal,
    Punch,
    Construction,
}
