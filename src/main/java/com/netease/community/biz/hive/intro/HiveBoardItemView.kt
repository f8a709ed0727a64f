/*
 * Shows one board slot: the listed user's avatar with the board name, or a default avatar with a
 * given type name as a placeholder. Tapping opens the user's profile through AppRouter only when
 * bind got a non-empty user id; otherwise, and in placeholder mode, the container is made
 * unclickable.
 */
package com.netease.community.biz.hive.intro

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.ImageTextBinding6
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import com.netease.community.biz.AppRouter
import com.netease.community.biz.hive.bean.BoardItem

/**
 * 蜂窝简介--单个榜单条目：上榜用户头像与榜单名
 */
class HiveBoardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val dataBinding: ImageTextBinding6 by lazy { inflateDataBinding(context, this) }

    fun bind(item: BoardItem) {
        // Without userInfo the method returns early and leaves the previous image, text and
        // listener in place.
        val userInfo = item.userInfo ?: return
        dataBinding.imageView.loadImage(userInfo.head)
        dataBinding.titleText.text = item.boardName
        // let returns Unit, not null, so the run branch executes only when takeIf rejects a null
        // or empty id.
        userInfo.userId.takeIf { !it.isNullOrEmpty() }?.let {
            dataBinding.container.setOnClickListener { view ->
                onUserClick(this, it, view)
            }
        } ?: dataBinding.container.run {
            setOnClickListener(null)
            // Android's setOnClickListener marks the view clickable even for a null listener, so
            // clickability is cleared afterwards.
            isClickable = false
        }
    }

    fun showPlaceholder(typeName: String) {
        dataBinding.imageView.loadImageByResId(DrawableIds.biz_hive_admin_default_avatar)
        dataBinding.titleText.text = typeName
        dataBinding.container.run {
            setOnClickListener(null)
            isClickable = false
        }
    }

    private fun onUserClick(view: HiveBoardItemView, userId: String, clickedView: View) {
        AppRouter.openProfile(view.context, userId)
    }

    private fun inflateDataBinding(context: Context, view: HiveBoardItemView): ImageTextBinding6 {
        return DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes2.biz_hive_board_item_layout, view, true
        )
    }
}
