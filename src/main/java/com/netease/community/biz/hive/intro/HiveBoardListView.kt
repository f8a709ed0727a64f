/*
 * Builds a fixed row of five board slots whose order comes from boardNames, not from the incoming
 * list. For each name the first item with an equal boardName is looked up; it is bound when found
 * with userInfo, and a placeholder carrying that name is shown otherwise.
 */
package com.netease.community.biz.hive.intro

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.LinearBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.biz.hive.bean.BoardItem
import com.netease.newsreader.support.utils.sys.ScreenUtils

/**
 * 蜂窝简介--榜单列表，按固定的榜单顺序展示，缺少的榜单显示占位
 */
class HiveBoardListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val dataBinding: LinearBinding by lazy { inflateDataBinding(context, this) }

    fun setBoards(items: List<BoardItem>?) {
        dataBinding.container.removeAllViews()
        val width = ScreenUtils.dp2px(65f).toInt()
        val layoutParams = LayoutParams(width, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        // The row always gets five children; items whose names are not in boardNames are dropped,
        // and repeats of a name after the first are ignored. Example: a list holding only the
        // third name, with a user, yields one bound slot in third place and four placeholders.
        boardNames.forEach { typeName ->
            val boardItem = items?.find { it.boardName == typeName }
            HiveBoardItemView(context).run {
                if (boardItem?.userInfo != null) {
                    bind(boardItem)
                } else {
                    showPlaceholder(typeName)
                }
                this@HiveBoardListView.dataBinding.container.addView(this, layoutParams)
            }
        }
    }

    private fun inflateDataBinding(context: Context, view: HiveBoardListView): LinearBinding {
        return DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes2.biz_hive_board_list_layout, view, true
        )
    }

    companion object {
        private val boardNames = listOf("创作蜂", "吃瓜蜂", "勤劳蜂", "幸运蜂", "潜力蜂")
    }
}
