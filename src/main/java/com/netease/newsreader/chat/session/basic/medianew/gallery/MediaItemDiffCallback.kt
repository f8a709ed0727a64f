/*
 * Tells DiffUtil how to match and compare gallery items.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import androidx.recyclerview.widget.DiffUtil
import app.video2.LivePhotoItemInfo

internal class MediaItemDiffCallback : DiffUtil.ItemCallback<LivePhotoItemInfo>() {

    override fun areItemsTheSame(oldItem: LivePhotoItemInfo, newItem: LivePhotoItemInfo): Boolean {
        // Ids are compared only when both are non-empty. If either id is empty, identity falls
        // back to equals, so such items match only when fully equal.
        return if (oldItem.id.isNotEmpty() && newItem.id.isNotEmpty()) {
            oldItem.id == newItem.id
        } else {
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: LivePhotoItemInfo, newItem: LivePhotoItemInfo): Boolean {
        return oldItem == newItem
    }

}
