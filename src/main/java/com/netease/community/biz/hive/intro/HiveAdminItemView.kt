/*
 * Renders one admin as an avatar and a name, either from an AdminInfo through bind or as a fixed
 * default through showDefault. The data-bound layout is inflated on the first of these calls and
 * attached to this view. A bound item opens that admin's profile through AppRouter when its root
 * layout is tapped.
 */
package com.netease.community.biz.hive.intro

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.ImageTextBinding4
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.util.emptyToNull

/**
 * 蜂窝简介--单个管理员：头像与昵称
 */
class HiveAdminItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation runs once, on first access, so constructing the view alone adds no children.
     */
    val dataBinding: ImageTextBinding4 by lazy { inflateDataBinding(context, this) }

    fun bind(adminInfo: AdminInfo){
        // When DataUtils.valid rejects the info, the method returns before touching any widget, so
        // earlier content and click handling stay as they were.
        if(!DataUtils.valid(adminInfo)){
            return
        }
        dataBinding.imageView.loadImage(adminInfo.head)
        // A remark name wins over the nickname; the elvis falls back to nick only when emptyToNull
        // yields null.
        dataBinding.textView.text = adminInfo.nickRemark.emptyToNull() ?: adminInfo.nick
        dataBinding.rootLayout.setOnClickListener { view ->
            onAdminClick(this, adminInfo, view)
        }
    }

    fun showDefault(){
        dataBinding.imageView.loadImageByResId(DrawableIds.biz_hive_admin_default_avatar)
        dataBinding.textView.text = Core.context().getString(ResourceIds.biz_hive_admin_default_name)
    }

    private fun onAdminClick(view: HiveAdminItemView, info: AdminInfo, clickedView: View) {
        AppRouter.openProfile(view.context, info.userId)
    }

    private fun inflateDataBinding(context: Context, view: HiveAdminItemView): ImageTextBinding4 {
        return DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes2.biz_hive_admin_user_item_layout, view, true
        )
    }
}
