/*
 * A full page with a title bar and one button that starts adding the widget. Tapping the button
 * reports the entrance and hands the hosting activity to WidgetAddHelper.addWidgetOrGuide. The
 * companion show builds an intent through FragmentIntentHelper, using this class's name and simple
 * name, and starts it from the given context.
 */
package com.netease.community.modules.widget

import android.content.Context
import android.content.Intent
import android.view.View
import res.AppLayouts
import app.res.ResourceIds
import app.callback2.FragmentIntentHelper
import actionbar.createTitleOnlyBar
import analytics.GalaxyReporter
import com.netease.community.base.BaseVDBFragment
import topbar.SectionBuilder
import app.databinding.SingleTextBinding5

class WidgetAddFragment : BaseVDBFragment<SingleTextBinding5>() {

    override fun createTopBar(): SectionBuilder {
        return createTitleOnlyBar(
            this, getString(ResourceIds.widget_add_title)
        )
    }

    override fun getLayoutId3(): Int {
        return AppLayouts.fragment_widget_add
    }


    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // contentText is the layout's widgetAddButton.
        binding.contentText.setOnClickListener {
            GalaxyReporter.reportEntrance("添加小组件_龙虾")
            addWidget()
        }
    }

    private fun addWidget() {
        WidgetAddHelper.addWidgetOrGuide(getActivity())
    }

    companion object {
        fun show(context: Context?) {
            // A null context is ignored without any message, and no page is opened.
            if (context == null) {
                return
            }
            // The last argument is null, so the page is opened with no extra arguments.
            val intent: Intent = FragmentIntentHelper.createIntent(
                context, WidgetAddFragment::class.java.getName(),
                WidgetAddFragment::class.java.getSimpleName(), null
            )
            context.startActivity(intent)
        }
    }

}
