/*
 * Binds one account-switch row, either an Add row or an account row, styled by manage mode and by
 * whether it is the current account. Holders are recycled, so each branch sets the visibility,
 * colours, image filter and click listeners it relies on. Clicks reach the listener as add, remove
 * or switch requests carrying the row's AccountData.
 */
package com.netease.community.biz.account.switchAccount

import android.view.View
import android.view.ViewGroup
import app.binding.DataBindingViewHolder
import app.databinding.ListItemBinding
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.util.setVisible

class SwitchAccountViewHolder(
    parent: ViewGroup,
    private val listener: SwitchAccountListener?
) : DataBindingViewHolder<SwitchAccountItem, ListItemBinding>(parent, LayoutRes2.layout_switch_account_item) {

    override fun setData2(itemData: SwitchAccountItem) {
        super.setData2(itemData)

        // isInEditMode is read on the base type, so both item kinds carry the flag.
        val isAdd = itemData is SwitchAccountItem.Add
        if (isAdd) {
            binding.image.clearColorFilter()
            binding.image.loadImageByResId(if (itemData.isInEditMode) DrawableIds.ic_switch_account_add_disable else DrawableIds.ic_switch_account_add)
            binding.subtitle.setText("添加账号")
            binding.subtitle.setTextColor(context2.getColor(if (itemData.isInEditMode) ColorRes2.bee_BlackDD else ColorRes2.bee_Black33))
            binding.title.setVisible(false)
            binding.icon.setVisible(false)
            binding.action.setVisible(false)
            binding.divider.setVisible(false)

            // In manage mode the Add row gets the disabled icon and colour, and its click listener
            // is cleared.
            if (itemData.isInEditMode) {
                binding.container.setOnClickListener(null)
            } else {
                binding.container.setOnClickListener(::onAddItemClick)
            }
        } else if (itemData is SwitchAccountItem.Normal) {
            // The remove action is wired on every bind. It is visible only in manage mode and only
            // for accounts other than the current one.
            binding.action.setOnClickListener { onRemoveItemClick(itemData, it) }
            binding.image.loadImage(itemData.data.head)
            binding.subtitle.setText(itemData.data.name)
            binding.title.setVisible(true)
            binding.title.setText("蜜蜂号：${itemData.data.beeNum}")
            binding.icon.setVisible(itemData.data.isCurrentAccount())
            binding.action.setVisible(itemData.isInEditMode && itemData.data.isCurrentAccount().not())
            binding.divider.setVisible(itemData.needShowBottomDivider)
            // The current account in manage mode is greyed out and not clickable: its remove
            // action is hidden and switching to it has no effect.
            if (itemData.isInEditMode && itemData.data.isCurrentAccount()) {
                binding.subtitle.setTextColor(context2.getColor(ColorRes2.bee_BlackDD))
                binding.title.setTextColor(context2.getColor(ColorRes2.bee_BlackDD))
                binding.image.setColorFilter(context2.getColor(ColorRes2.bee_BlackDD_a70))
                binding.icon.setImageResource(DrawableIds.ic_switch_account_checked_disable)
                binding.container.setOnClickListener(null)
            } else {
                binding.subtitle.setTextColor(context2.getColor(ColorRes2.bee_Black33))
                binding.title.setTextColor(context2.getColor(ColorRes2.bee_Black99))
                binding.image.clearColorFilter()
                binding.icon.setImageResource(DrawableIds.ic_switch_account_checked)
                // A tap switches accounts only for a non-current account outside manage mode. For
                // example, the current account outside manage mode shows the checked icon but
                // ignores taps.
                if (itemData.data.isCurrentAccount() || itemData.isInEditMode) {
                    binding.container.setOnClickListener(null)
                } else {
                    binding.container.setOnClickListener { onSwitchItemClick(itemData, it) }
                }
            }
        }
    }

    private fun onAddItemClick(view: View) {
        listener?.onAddAccount()
    }

    /**
     * The cast holds because this handler is attached only in the Normal branch; any other item
     * type would throw ClassCastException.
     */
    private fun onRemoveItemClick(item: SwitchAccountItem, view: View) {
        item as SwitchAccountItem.Normal
        listener?.onRemoveAccount(item.data.accountData)
    }

    private fun onSwitchItemClick(item: SwitchAccountItem, view: View) {
        item as SwitchAccountItem.Normal
        listener?.onSwitchAccount(item.data.accountData)
    }
}
