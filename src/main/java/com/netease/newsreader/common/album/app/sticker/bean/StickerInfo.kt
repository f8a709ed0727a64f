/*
 * Describes one sticker, or a category header row when isCategoryData is set, as a Gson bean; the
 * ui helpers read the sticker name and the category author's avatar and nickname, falling back to
 * null or an empty string.
 */
package com.netease.newsreader.common.album.app.sticker.bean

import android.text.TextUtils
import com.netease.newsreader.support.IdInterface.IGsonBean

data class StickerInfo(
    var stickerId: String?,
    val stickerType: String?,
    val icon : String?,
    var name : String?,
    //列表数据中的分类信息
    var categoryInfo: StickerCategoryInfo? = null,
    //区分静帧和gif
    val resourceType:String? = null
):IGsonBean{

    companion object{
        const val RESOURCE_TYPE_STATIC = "static"
        const val RESOURCE_TYPE_GIF = "gif"

        //创建一个艾特人的对象
        fun createAtUserSticker():StickerInfo{
            // An empty id, icon and name mean uiIsShowStickerName returns false for this sticker.
            return StickerInfo("","atUser","","")
        }
    }

   //是否为分类数据
    var isCategoryData:Boolean = false

    fun isTitleItem():Boolean{
        // A null categoryInfo or an empty category name makes this false even when the row is
        // flagged as category data.
        return isCategoryData && categoryInfo != null && !TextUtils.isEmpty(categoryInfo?.categoryName)
    }

    fun uiCreateUserHead():String?{
        return categoryInfo?.authorInfo?.avatar
    }
    fun uiCreateUserNick():String?{
        return categoryInfo?.authorInfo?.userName
    }
    fun uiIsShowStickerName():Boolean{
        return !TextUtils.isEmpty(name)
    }
    fun uiStickerName():String{
        return name ?: ""
    }
}
