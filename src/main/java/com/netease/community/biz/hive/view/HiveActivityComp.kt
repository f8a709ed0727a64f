/*
 * A FrameLayout that inflates its data-binding layout into itself and shows the ActivityInfo
 * passed to setData. A click opens the info's link through AppRouter and reports an entrance event
 * that carries the link.
 */
package com.netease.community.biz.hive.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import analytics.GalaxyReporter
import app.databinding.ActivityCompBinding
import com.netease.community.biz.AppRouter
import com.netease.community.biz.hive.bean.ActivityInfo

/**
 * 自定义版块活动组件
 */
class HiveActivityComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ActivityCompBinding

    companion object {

        private fun onActivityClick(info: ActivityInfo?, comp: HiveActivityComp, v: View?) {
            val link = info?.link
            // A null info or an empty link makes the click do nothing, but the view keeps its
            // listener.
            if (info == null || link == null || TextUtils.isEmpty(link)) {
                return
            }
            AppRouter.openUrl(comp.context, link)
            GalaxyReporter.reportEntranceWithId("活动入口_1", link)
        }
    }

    init {
        // attachToParent is true, so the inflated layout becomes a child of this frame.
        binding = ActivityCompBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setData(info: ActivityInfo?) {
        binding.setActivityInfo(info)
        // Each call replaces the previous listener, so a click always uses the latest info.
        setOnClickListener { v: View? -> onActivityClick(info, this@HiveActivityComp, v) }
        // The binding is applied at once instead of waiting for the next frame.
        binding.executePendingBindings()
    }

}
