/*
 * Binds one collection row: the cover, a title led by an inline icon, formatted counts, and the
 * sort-mode and select-mode controls. bindItem does a full bind, while bindDragState and
 * bindCheckBox are public so that a partial update can re-run only those parts. Taps and
 * drag-handle long presses go to lambdas that the adapter sets after each bind; a long press hides
 * the drag tip first. The drag-tip flag in ConfigDefault is shared state: showing the tip clears
 * it, so later binds do not show it again.
 */
package com.netease.community.biz.collection.list

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import app.recycler2.BindingViewHolder
import app.databinding.ItemActionRowBinding
import res.AppLayouts as LayoutRes2
import app.res.ColorRes2
import app.res.DrawableIds
import app.text2.StringUtils
import app.util.res.dpToPx
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.config.ConfigDefault
import theme.ThemeManager

class CollectionItemViewHolder(parent: ViewGroup) :
    BindingViewHolder<CollectionListItem, ItemActionRowBinding>(parent, LayoutRes2.item_collection_list_item) {

    private var clickListener: (() -> Unit)? = null
    private var longClickListener: (() -> Unit)? = null

    override fun bindItem(itemData: CollectionListItem) {
        binding.avatar.loadImage(itemData.collectionInfo.cover)

        bindTitle(itemData.collectionInfo)
        bindStats(itemData.collectionInfo)

        bindDragState(itemData)

        bindCheckBox(itemData)

        // The lambda reads clickListener when the tap happens, so a listener set after bindItem
        // still takes effect.
        itemView.setOnClickListener {
            invokeClickListener(it)
        }
    }

    private fun bindStats(itemData: CollectionInfoBean) {
        // Null counts show as 0, so a missing value never shows up as "null" in the text.
        binding.subtitleText.text = "共${itemData.contentNum ?: 0}篇"
        // The view and favourite counts both go through StringUtils.formatCount before their
        // suffix is added.
        binding.countText.text = "${StringUtils.formatCount(itemData.pvNum ?: 0L)}浏览"
        binding.titleText.text = "${StringUtils.formatCount(itemData.favNum ?: 0L)}收藏"
    }

    // Prefixes the title with a tinted collection icon
    private fun bindTitle(itemData: CollectionInfoBean) {

        val spannableString = SpannableStringBuilder()
        val icon = ThemeManager.getInstance()
            .resolveDrawable(itemView.context, DrawableIds.biz_drawer_menu_my_collection)
        icon.setTint(
            ThemeManager.getInstance()
                .resolveColorStateList(itemView.context, ColorRes2.bee_Black33).defaultColor
        )
        // The icon is 20dp square, converted to pixels and truncated to Int. ImageSpan sizes
        // itself from the drawable's bounds, so the bounds are set before the span is built.
        val width = 20f.dpToPx().toInt()
        val height = 20f.dpToPx().toInt()
        icon.setBounds(0, 0, width, height)

        val imageSpan = ImageSpan(icon)
        // The single space is the character the image span covers, range [0,1).
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto the title appended after it.
        spannableString.append(" ")
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.append(itemData.title)
        binding.timeText.text = spannableString
    }

    fun bindDragState(itemData: CollectionListItem) {
        val showDragHandler = itemData.isSortMode
        // The drag tip is shown once, on the first item in sort mode
        val showDragTip =
            itemData.isSortMode && absoluteAdapterPosition == 0 && ConfigDefault.isShowCollectionListDragTip()

        // The handle and its background gradient always share the same visibility.
        binding.dragContainer.visibility = if (showDragHandler) View.VISIBLE else View.GONE
        binding.dragBgGradient.visibility = if (showDragHandler) View.VISIBLE else View.GONE
        binding.dragTipPopup.visibility = if (showDragTip) View.VISIBLE else View.GONE

        // The long-press listener is attached only while the handle is visible.
        if (showDragHandler) {
            binding.dragContainer.setOnLongClickListener {
                invokeLongClickListener(it)
            }
        }

        if (showDragTip) {
            // The flag is cleared at once, so a rebind from a drag-state payload does not show the
            // tip again. The tip then hides after 3000 ms unless a long press hides it sooner.
            ConfigDefault.setShowCollectionListDragTip(false)
            binding.root.postDelayed({ hideDragTipDelayed() }, 3000)
        }
    }

    fun bindCheckBox(itemData: CollectionListItem) {
        binding.checkBox.visibility = if (itemData.isSelectMode) View.VISIBLE else View.GONE
        // The checked state is written only when the box is visible; hidden boxes keep whatever
        // state they last had.
        if (itemData.isSelectMode) {
            binding.checkBox.isSelected = itemData.isChecked
        }
    }

    private fun hideDragTipDelayed() {
        hideDragTip()

    }

    private fun hideDragTip() {
        binding.dragTipPopup.visibility = View.GONE
    }

    fun setLongClickListener(longClickListener: (() -> Unit)?) {
        this.longClickListener = longClickListener
    }

    fun setClickListener(clickListener: (() -> Unit)?) {
        this.clickListener = clickListener
    }

    private fun invokeClickListener(view: View) {
        clickListener?.invoke()
    }

    /**
     * Returning true consumes the long press, so no ordinary click follows it.
     */
    private fun invokeLongClickListener(view: View): Boolean {
        hideDragTip()
        longClickListener?.invoke()
        return true
    }

}
