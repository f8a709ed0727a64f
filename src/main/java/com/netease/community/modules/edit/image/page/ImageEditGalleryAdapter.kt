/*
 * Feeds ImageEditItem lists into gallery pages, one ImageEditView per item, with changes diffed by
 * EditItemDiffCallback. getItemAt gives bounds-checked access and returns null outside 0 until
 * itemCount. When a page is recycled, its holder's edit view is released before the superclass
 * handles recycling.
 */
package com.netease.community.modules.edit.image.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.imageedit.ImageEditItem
import res.AppLayouts as LayoutRes
import com.netease.community.modules.edit.image.core.ImageEditView

internal class ImageEditGalleryAdapter :
    ListAdapter<ImageEditItem, ImageEditGalleryItemHolder>(EditItemDiffCallback()) {
    fun getItemAt(pos: Int): ImageEditItem? {
        return if (pos >= 0 && pos < itemCount) {
            getItem(pos)
        } else null
    }

    override fun onBindViewHolder(holder: ImageEditGalleryItemHolder, position: Int) {
        val data = getItem(position)
        holder.bindData(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageEditGalleryItemHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.layout_image_edit_gallery_item, parent, false)
        // The inflated layout root must be an ImageEditView, or this cast throws.
        val holder = ImageEditGalleryItemHolder(itemView as ImageEditView)
        return holder
    }

    override fun onViewRecycled(holder: ImageEditGalleryItemHolder) {
        holder.destroy()
        super.onViewRecycled(holder)
    }
}
