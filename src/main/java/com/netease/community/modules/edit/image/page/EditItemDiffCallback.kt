/*
 * Gives the gallery's ListAdapter its diff rules for ImageEditItem lists: identity and content
 * checks both use equals, so any change to an item counts as a different item.
 */
package com.netease.community.modules.edit.image.page

import androidx.recyclerview.widget.DiffUtil
import app.imageedit.ImageEditItem

internal class EditItemDiffCallback : DiffUtil.ItemCallback<ImageEditItem>() {
    override fun areItemsTheSame(oldItem: ImageEditItem, newItem: ImageEditItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ImageEditItem, newItem: ImageEditItem): Boolean {
        return oldItem == newItem
    }
}
