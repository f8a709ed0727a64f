/*
 * Shows a mixed list of group rows for picking one group: each HiveGroupSelectItem in items is
 * mapped to a view type, then to a layout and holder, and filled by the matching bind method.
 * Selectable group rows report taps through onItemClick with their current adapter position, while
 * tip and display rows take no taps. Code outside the adapter reads items and changes the
 * isSelected flags, so it must notify the adapter afterwards to redraw. submitList replaces the
 * whole list and redraws every row.
 */
package com.netease.community.biz.hive.groupselect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.community.biz.hive.groupselect.bean.HiveGroupSelectItem
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import res.AppLayouts as LayoutRes2
import app.databinding.CoverItemBinding
import app.databinding.SimpleCardBinding
import app.databinding.TextViewBinding

/**
 * RecyclerView 适配器
 *
 * 支持多种 Item 类型：可选择群、提示文案、展示群
 */
class HiveGroupSelectAdapter(
    private val onItemClick: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 当前列表数据
    val items: MutableList<HiveGroupSelectItem> = arrayListOf()

    override fun getItemCount(): Int = items.size

    /**
     * Maps each sealed item subtype to one of the companion constants; onBindViewHolder casts the
     * holder by item subtype, so that cast only succeeds while this mapping and onCreateViewHolder
     * agree.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is HiveGroupSelectItem.SelectableGroup -> VIEW_TYPE_GROUP_SELECTABLE
            is HiveGroupSelectItem.Tips -> VIEW_TYPE_TIPS
            is HiveGroupSelectItem.DisplayGroup -> VIEW_TYPE_GROUP_DISPLAY
        }
    }

    /**
     * Inflates the data-binding layout for the view type and wraps it in the matching holder;
     * parent supplies layout params, but attachToParent is false because RecyclerView attaches the
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_GROUP_SELECTABLE -> {
                val binding = DataBindingUtil.inflate<CoverItemBinding>(
                    inflater,
                    LayoutRes2.layout_hive_group_select_item,
                    parent,
                    false
                )
                SelectableViewHolder(binding)
            }

            VIEW_TYPE_GROUP_DISPLAY -> {
                val binding = DataBindingUtil.inflate<SimpleCardBinding>(
                    inflater,
                    LayoutRes2.layout_hive_group_display_item,
                    parent,
                    false
                )
                DisplayViewHolder(binding)
            }

            VIEW_TYPE_TIPS -> {
                val binding = DataBindingUtil.inflate<TextViewBinding>(
                    inflater,
                    LayoutRes2.layout_hive_group_tips_item,
                    parent,
                    false
                )
                TipsViewHolder(binding)
            }

            else -> {
                // An unknown view type falls back to the display layout and holder, so a holder is
                // always returned.
                val binding = DataBindingUtil.inflate<SimpleCardBinding>(
                    inflater,
                    LayoutRes2.layout_hive_group_display_item,
                    parent,
                    false
                )
                DisplayViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HiveGroupSelectItem.SelectableGroup -> {
                (holder as SelectableViewHolder).bindSelectableGroup(item)
                // 点击事件
                holder.itemView.setOnClickListener {
                    // Reads the position at tap time instead of capturing position, so a moved row
                    // reports its current index; for a holder that is no longer bound this is
                    // RecyclerView.NO_POSITION (-1), which the receiver has to ignore.
                    onItemClick(holder.adapterPosition)
                }
            }

            is HiveGroupSelectItem.Tips -> {
                (holder as TipsViewHolder).bindTips(item)
            }

            is HiveGroupSelectItem.DisplayGroup -> {
                (holder as DisplayViewHolder).bindDisplayGroup(item)
                // DisplayGroup 不处理点击
            }
        }
    }

    /**
     * 可选择群的 ViewHolder
     */
    inner class SelectableViewHolder(private val binding: CoverItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Fills the icon, the combined title and the intro line, then copies item.isSelected onto
         * coverImage so the selection look follows the item's flag on every rebind.
         */
        fun bindSelectableGroup(item: HiveGroupSelectItem.SelectableGroup) {
            val groupInfo = item.groupInfo
            // 群图标
            binding.mediaImage.loadImage(groupInfo.icon)
            // 群名称 + 成员数
            binding.nameText.text = buildTitle(groupInfo)
            // 群简介
            val intro = groupInfo.introduction ?: ""
            // A null or empty introduction hides the line with GONE so it takes no space; VISIBLE
            // is set back explicitly because a recycled holder may have hidden it before.
            if (intro.isNotEmpty()) {
                binding.timeText.visibility = View.VISIBLE
                binding.timeText.text = intro
            } else {
                binding.timeText.visibility = View.GONE
            }
            // 选中状态
            binding.coverImage.isSelected = item.isSelected
        }
    }

    /**
     * 展示群的 ViewHolder（🔒 的群，不可选择）
     */
    inner class DisplayViewHolder(private val binding: SimpleCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Same icon, title and intro binding as the selectable row, on a different layout and with
         * no selection state.
         */
        fun bindDisplayGroup(item: HiveGroupSelectItem.DisplayGroup) {
            val groupInfo = item.groupInfo
            // 群图标
            binding.icon.loadImage(groupInfo.icon)
            // 群名称 + 成员数
            binding.title.text = buildTitle(groupInfo)
            // 群简介
            val intro = groupInfo.introduction ?: ""
            if (intro.isNotEmpty()) {
                binding.subtitle.visibility = View.VISIBLE
                binding.subtitle.text = intro
            } else {
                binding.subtitle.visibility = View.GONE
            }
        }
    }

    /**
     * 提示文案的 ViewHolder
     */
    inner class TipsViewHolder(private val binding: TextViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindTips(item: HiveGroupSelectItem.Tips) {
            binding.textView.text = item.text
        }
    }

    /**
     * 提交新列表
     */
    fun submitList(newItems: List<HiveGroupSelectItem>) {
        // Clearing and refilling keeps the same items list instance, so outside references to
        // items stay valid; the item objects themselves are shared with the caller.
        items.clear()
        items.addAll(newItems)
        // Every row is redrawn because no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

    companion object {
        // ViewType 常量
        private const val VIEW_TYPE_GROUP_SELECTABLE = 0   // 可选择的群
        private const val VIEW_TYPE_TIPS = 1               // 提示文案
        private const val VIEW_TYPE_GROUP_DISPLAY = 2     // 展示群（🔒的）

        /**
         * Formats as name(count), with a null name as empty text and a null member count as 0; for
         * example name Foo with memberNum null gives Foo(0).
         */
        private fun buildTitle(groupInfo: GroupInfo): String {
            val name = groupInfo.name ?: ""
            val count = groupInfo.memberNum ?: 0
            return "$name($count)"
        }
    }
}
