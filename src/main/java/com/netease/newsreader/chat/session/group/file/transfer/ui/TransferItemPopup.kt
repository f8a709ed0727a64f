/*
 * Shows a small themed popup with one delete entry for a transfer row. The init block inflates and
 * binds the layout, fixes the height, applies theme drawables and tints, and wires the entry to
 * dismiss the popup and then call onDeleteClick. showAtAnchor places the popup near the right edge
 * of the window, just below the anchor view.
 */
package com.netease.newsreader.chat.session.group.file.transfer.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import app.databinding.ItemBaseBinding3
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.support.utils.sys.ScreenUtils
import theme.ThemeManager

class TransferItemPopup(
    private val context: Context,
    private val onDeleteClick: () -> Unit
) : PopupWindow(context) {

    private var binding: ItemBaseBinding3? = null
    init {
        val view = LayoutInflater.from(context).inflate(LayoutRes2.transfer_item_popup_layout, null)
        contentView = view
        binding = DataBindingUtil.bind(view)
        // Outside-touchable, focusable and a non-null transparent background together let a tap
        // outside the popup or the back key dismiss it.
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 设置弹窗的固定高度
        height = ScreenUtils.dp2px(56.5f).toInt()

        ThemeManager.getInstance().let {
            it.setViewBackgroundDrawable(contentView, DrawableIds.biz_chat_list_popup_bg)
            it.setViewTint(contentView, ColorRes2.bee_BG_FF, Color.TRANSPARENT)
            it.setImageDrawable(binding?.image, DrawableIds.biz_chat_list_popup_delete_icon)
            it.setImageTint(binding?.image, ColorRes2.bee_Black33, Color.TRANSPARENT)
            it.setTextColor(binding?.title, ColorRes2.bee_Black33)
            it.setViewBackgroundDrawable(binding?.container, DrawableIds.transfer_popup_item_bg)
        }

        // 设置删除点击事件
        binding?.container?.setOnClickListener { handleDeleteClick(it) }
    }

    /**
     * The popup is dismissed before the callback runs, so it is already closed if the callback
     * changes the list.
     */
    private fun handleDeleteClick(view: View) {
        dismiss()
        onDeleteClick()
    }

    fun showAtAnchor(anchorView: View) {
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        // The x position is the window width minus 116 dp. For example, a 1080 px window at
        // density 3 gives 1080 − 288 − 60 = 732 px.
        val x = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(96.0f) - ScreenUtils.dp2px(20.0f)
        // The y position is the anchor's top edge in the window plus 50 dp, which puts the popup
        // below the top of the pressed row.
        val y = location[1] + ScreenUtils.dp2px(50.0f).toInt()
        showAtLocation(anchorView, Gravity.NO_GRAVITY, x.toInt(), y)

    }

    companion object

}
