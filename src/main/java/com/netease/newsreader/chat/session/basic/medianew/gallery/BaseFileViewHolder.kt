/*
 * Base holder for gallery items that wrap a file. bindData casts the item to FileItem, has the
 * subclass draw the inner subItem through bindContent, and then toggles the expired overlay.
 * Subclasses supply the content binding and the expired caption, and they can read isExpired after
 * each bind.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import app.res.ViewIds
import app.video2.FileItem
import app.video2.LivePhotoItemInfo
import com.netease.newsreader.chat.session.basic.medianew.data.ChatFileStatus

/**
 * 文件视图的基类
 */
abstract class BaseFileViewHolder<VDB : ViewDataBinding>(parent: ViewGroup, layoutId: Int) :
    BaseMediaItemViewHolder<VDB>(parent, layoutId) {

    /**
     * 是否已过期
     */
    protected var isExpired: Boolean = false
        private set

    override fun bindData(itemData: LivePhotoItemInfo) {
        super.bindData(itemData)
        // Data that is not a FileItem gets only the base binding, so the content and expired views
        // keep whatever a previous bind left.
        val item = itemData as? FileItem
        if (item != null) {
            bindContent(item, item.subItem)
            bindExpiredState(item)
        }
    }

    /**
     * 绑定过期的 UI 效果
     */
    protected open fun bindExpiredState(itemData: FileItem) {
        // Only the EXPIRED status hides the content and tag and shows the expired layer; any other
        // status shows the content. The caption is set in both cases.
        val expired = itemData.status == ChatFileStatus.EXPIRED
        itemView.findViewById<View>(ViewIds.content_layout).isVisible = !expired
        itemView.findViewById<View>(ViewIds.file_tag).isVisible = !expired
        itemView.findViewById<View>(ViewIds.expired_layer).isVisible = expired
        itemView.findViewById<TextView>(ViewIds.expired_text).text = getExpiredText()
        isExpired = expired
    }

    /**
     * 获取过期状态的展示文案
     */
    abstract fun getExpiredText(): String

    /**
     * 绑定主体内容
     */
    abstract fun bindContent(item: FileItem, subItem: LivePhotoItemInfo)
}
