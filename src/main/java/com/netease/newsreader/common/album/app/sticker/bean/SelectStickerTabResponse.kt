/*
 * Wraps the sticker tab list: the JSON array under the key items is read into tabInfos, which is
 * declared non-null, with each element a TabInfo.
 */
package com.netease.newsreader.common.album.app.sticker.bean

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.common.album.app.sticker.TabInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 *  开始打卡贴纸tab列表返回数据
 */
@StabilityInferred(parameters = 0)
data class SelectStickerTabResponse(
    @SerializedName("items")
    var tabInfos : List<TabInfo>,
) : IGsonBean{

    override fun toString(): String {
        return "SelectStickerTabResponse(tabInfos=$tabInfos)"
    }
}
