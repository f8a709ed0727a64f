/*
 * Binds one AlbumFile to a cover-picker item and loads the file's media URI into the item's image
 * view. If the item is null, or the view found is not an NTESImageView2, the image is left
 * untouched.
 */
package com.netease.community.modules.publishnew.musicphotos

import android.view.View
import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.base.view.image.NTESImageView2
import glide.mediastore.ImageSession

class CoverImageViewHolder(requestManager: ImageSession?, parent: ViewGroup?) :
    BaseViewHolder<AlbumFile>(requestManager, parent, LayoutRes2.biz_select_music_photos_cover_item_layout) {

    override fun setData2(itemData: AlbumFile?) {
        super.setData2(itemData)
        if (itemData == null) {
            return
        }
        val ntesImageView =  findView(ViewIds.selectImage) as? NTESImageView2
        ntesImageView?.loadImageFromUri(null, itemData.mediaUri)
    }
}
