/*
 * Shows a bottom sheet that lists menu items as themed text rows and runs the chosen item's
 * callback when it is tapped. The companion show copies the items into a new dialog and then shows
 * it. getListData hands that list to the base list fragment, and ItemAdapter creates
 * MenuViewHolder rows that bind each item's title and text color. If the list is empty when the
 * view is created, the dialog dismisses itself.
 */
package com.netease.newsreader.ui.bottomsheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import com.netease.community.App
import com.netease.newsreader.common.base.view.ThemeTextView
import app.R
import ui.menu.BottomMenuItem

class BottomMenuListDialog : BaseBottomSheetListFragment<BottomMenuItem>() {

    /**
     * Set only by show before the dialog is displayed; onViewCreated closes the dialog when this
     * is still empty.
     */
    private var menuItems: List<BottomMenuItem> = ArrayList()

    override fun createAdapter(): ListAdapter2<out ItemViewHolder> {
        return ItemAdapter()
    }

    override fun getListData(): List<BottomMenuItem> {
        return this.menuItems
    }

    override fun onItemClick(data: BottomMenuItem?) {
        super.onItemClick(data)
        // Base click handling runs first; the item's own callback then runs only if both the item
        // and its callback are non-null.
        data?.onItemClick?.invoke()
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetStyle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With nothing to list, the sheet is closed at once and the divider setup below is
        // skipped.
        if (menuItems.isEmpty()) {
            dismiss()
            return
        }
        // Falls back to the application instance when the fragment has no context; the divider
        // decoration is added only when the drawable resolves.
        ContextCompat.getDrawable(context ?: App.getInstance(), R.drawable.base_bottom_menu_list_item_divider)?.let { divider ->
            recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(divider)
            })
        }
    }

    private inner class ItemAdapter : BaseBottomSheetListFragment<BottomMenuItem>.ListAdapter2<MenuViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            return MenuViewHolder(parent)
        }
    }

    private inner class MenuViewHolder(parent: ViewGroup) : BaseBottomSheetListFragment<BottomMenuItem>.ItemViewHolder(null, parent, R.layout.base_bottom_menu_list_dialog_item) {

        override fun setData2(itemData: BottomMenuItem?) {
            super.setData2(itemData)
            (itemView as? ThemeTextView)?.run {
                text = itemData?.title ?: ""
                // A textColorRes of 0 counts as unset, so that case and a null item both fall back
                // to bee_Black33.
                setThemeTextColorResId(if (itemData == null || itemData.textColorRes == 0) R.color.bee_Black33 else itemData.textColorRes)
            }
        }
    }

    companion object {
        fun show(activity: FragmentActivity, menuItems: List<BottomMenuItem>) {
            // runCatching catches any Throwable from creating or showing the dialog, so show never
            // throws to its caller.
            runCatching {
                (BottomMenuListDialog()).also {
                    // toList makes a copy, so later changes to the caller's list do not reach the
                    // dialog.
                    it.menuItems = menuItems.toList()
                    it.showSafely(activity)
                }
            }
        }
    }
}
