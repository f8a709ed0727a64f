/*
 * Base for gallery page holders. bindData passes the item to the inherited bindItem and records it
 * as the current item, so subclasses that override bindData call super first.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.video2.LivePhotoItemInfo
import app.recycler2.LifecycleBindingViewHolder

/**
 * 处理通用的逻辑
 */
abstract class BaseMediaItemViewHolder<VDB : ViewDataBinding>(parent: ViewGroup, layoutId: Int) : LifecycleBindingViewHolder<LivePhotoItemInfo, VDB>(parent, layoutId) {

    private var currentItem: LivePhotoItemInfo? = null

    open fun bindData(itemData: LivePhotoItemInfo) {
        super.bindItem(itemData)
        currentItem = itemData
    }


}
