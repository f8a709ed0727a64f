/*
 * Fills a container with admin item views, each 65dp wide and centred horizontally. setAdmins
 * clears the container first, so repeated calls replace rather than append. When DataUtils.valid
 * rejects the list, a single default item stands in; otherwise one bound item is added per admin,
 * in list order.
 */
package com.netease.community.biz.hive.intro

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.ContainerBinding2
import res.AppLayouts as LayoutRes2
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.support.utils.sys.ScreenUtils

/**
 * 蜂窝简介--管理员列表，无管理员时显示默认项
 */
class HiveAdminView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val dataBinding: ContainerBinding2 by lazy { inflateDataBinding(context, this) }

    fun setAdmins(adminInfos: List<AdminInfo>?) {
        // Clearing up front keeps the child count tied to the latest call: three admins give three
        // children, and null or rejected input gives exactly one.
        dataBinding.container.removeAllViews()
        val width = ScreenUtils.dp2px(65f).toInt()
        // This one LayoutParams instance is handed to every child added below.
        val layoutParams = LayoutParams(width, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL

        if (!DataUtils.valid(adminInfos)) {
            val itemView = HiveAdminItemView(context)
            itemView.showDefault()
            dataBinding.container.addView(itemView, layoutParams)
            return
        }
        adminInfos?.forEach {
            val itemView = HiveAdminItemView(context)
            itemView.bind(it)
            dataBinding.container.addView(itemView, layoutParams)
        }
    }

    private fun inflateDataBinding(context: Context, view: HiveAdminView): ContainerBinding2 {
        return DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes2.biz_hive_admin_user_layout, view, true
        )
    }
}
