/*
 * Draws one collection tile and routes its tap to a screen, choosing the icon, label and click
 * handler by the CollectionRecItem subtype. The click handlers sit in the companion and take the
 * holder, so they read context and isSelf from the holder that is bound at tap time. Private-note
 * and create-collection taps open their screens. A collection tap opens its detail and reports an
 * entrance event tagged with the collection id.
 */
package com.netease.community.biz.pc.feed.rec

import android.view.View
import android.view.ViewGroup
import analytics.GalaxyReporter
import app.binding.DataBindingViewHolder
import app.databinding.CompactItemBinding
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.text2.StringUtils
import com.netease.community.biz.collection.create.CreateCollectionFragment
import com.netease.community.biz.collection.detail.CollectionDetailFragment
import com.netease.community.biz.pc.feed.privateRec.PrivateRecFragment
import com.netease.newsreader.chat.util.setVisible

class CollectionViewHolder(parent: ViewGroup, private val isSelf: Boolean)
    : DataBindingViewHolder<CollectionRecItem, CompactItemBinding>(parent, LayoutRes2.layout_profile_rec_collection_holder) {

    companion object {
        private fun onPrivateNoteClick(holder: CollectionViewHolder, view: View) {
            PrivateRecFragment.start(holder.context)
        }
        private fun onCreateCollectionClick(holder: CollectionViewHolder, view: View) {
            CreateCollectionFragment.startCreate(holder.context)
            GalaxyReporter.reportEntrance("创建合集_个人主页")
        }
        /**
         * The cast holds because only the CollectionItem branch of bindData passes its item here.
         * After the cast, itemData is smart-cast, which lets the report lines read data directly.
         */
        private fun onCollectionItemClick(holder: CollectionViewHolder, itemData: CollectionRecItem, view: View) {
            CollectionDetailFragment.openCollection(holder.context, (itemData as CollectionRecItem.CollectionItem).data.collectionId)
            // isSelf picks which of the two report labels goes with the id, so viewing your own
            // profile and viewing someone else's are reported apart.
            if (holder.isSelf) GalaxyReporter.reportEntranceWithId("个人主页外露合集_主态", itemData.data.collectionId)
            else GalaxyReporter.reportEntranceWithId("个人主页外露合集_客态", itemData.data.collectionId)
        }
    }

    override fun bindData(itemData: CollectionRecItem) {
        super.bindData(itemData)
        // The when has no else branch, so each subclass of the sealed type needs its own branch.
        when(itemData) {
            is CollectionRecItem.PrivateNoteCountItem -> {
                binding.image.setImageResource(DrawableIds.ic_collection_private)
                // The count is shown after passing through StringUtils.formatCount, inside the
                // parentheses of the label.
                binding.text.text = "私密笔记(${StringUtils.formatCount(itemData.count)})"
                // Holders are recycled, so visibility is set on every bind. Without this line,
                // text hidden by an AddCollectionItem bind would stay hidden here.
                binding.text.setVisible(true)
                // Each bind replaces the container's listener, so a recycled holder never keeps
                // the handler of its previous item.
                binding.container.setOnClickListener { onPrivateNoteClick(this@CollectionViewHolder, it) }
            }
            is CollectionRecItem.AddCollectionItem -> {
                binding.image.setImageResource(DrawableIds.ic_collection_add)
                binding.text.setVisible(false)
                binding.container.setOnClickListener { onCreateCollectionClick(this@CollectionViewHolder, it) }
            }
            is CollectionRecItem.CollectionItem -> {
                binding.image.setImageResource(DrawableIds.ic_collection_normal)
                binding.text.text = itemData.data.title
                binding.text.setVisible(true)
                binding.container.setOnClickListener { onCollectionItemClick(this@CollectionViewHolder, itemData, it) }
            }
        }
    }
}
