/*
 * A bottom panel without a top bar that invites the user to add the Claw widget. The companion
 * show wraps the fragment in a fixed-height panel through PagePanelHelper. showForChatExit adds
 * conditions on top of show: a once-only flag, and no ClawWidgetProvider widget already placed.
 * Both the close and confirm buttons dismiss the parent panel. Confirm also reports the tap and
 * calls WidgetAddHelper.addWidgetOrGuide. onDestroy reports how long the panel was visible, using
 * visibleHelper, before the base teardown.
 */
package com.netease.community.modules.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import res.AppLayouts
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.modules.widget.claw.ClawWidgetProvider
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.utils.sys.ScreenUtils
import analytics.GalaxyReporter
import topbar.SectionBuilder
import app.databinding.ImageTextBinding5

/**
 * 自定义引导弹窗，无顶栏。
 */
class ClawWidgetAddGuideFragment : BaseVDBFragment<ImageTextBinding5>() {

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    override fun getLayoutId3(): Int {
        return AppLayouts.layout_widget_add_dialog
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // thumbImage is the layout's close icon, footerView its confirm button (btnAddDialogConfirm).
        binding.thumbImage.setOnClickListener { v: View? -> dismissDialog(v) }
        binding.footerView.setOnClickListener { v: View? -> addWidgetNow(v) }
    }

    private fun dismissDialog(View: View?) {
        with(PagePanelHelper) { dismissParentPanel() }
    }

    private fun addWidgetNow(View: View?) {
        GalaxyReporter.reportEntrance("添加龙虾小组件私聊引导_立即添加")
        with(PagePanelHelper) { dismissParentPanel() }
        WidgetAddHelper.addWidgetOrGuide(getActivity())
    }

    override fun onDestroy() {
        // The duration is reported before super.onDestroy, so it is sent ahead of the base class
        // teardown.
        GalaxyReporter.reportPdgvxDuration(
            "claw_widget_chat_guide",
            "添加龙虾小组件私聊引导",
            this.visibleHelper
        )
        super.onDestroy()
    }

    companion object {
        /**
         * 通过 PagePanelHelper 以面板形式展示引导页。
         */
        fun show(context: Context?) {
            // Any context that is not a FragmentActivity, such as an application context, is
            // rejected because the panel needs its support fragment manager.
            val activity = context as? FragmentActivity
            if (activity == null) {
                NTLog.w("ClawWidgetAddGuide", "show ignored: context is not FragmentActivity")
                return
            }
            val bundle = Bundle()
            // The same empty bundle is passed as the fragment's arguments and to the panel helper.
            val fragment = Fragment.instantiate(
                activity,
                ClawWidgetAddGuideFragment::class.java.getName(),
                bundle
            )
            // 355.2 dp converted to pixels becomes the fixed panel height passed below.
            val maxHeightPx: Int = ScreenUtils.dp2px(355.2f).toInt()
            PagePanelHelper.newPanelWithFixedHeight(
                activity.getSupportFragmentManager(),
                fragment as ClawWidgetAddGuideFragment,
                bundle,
                false,
                0,
                maxHeightPx,
                null
            )
        }

        /**
         * @return 是否本次已成功打开引导弹窗
         */
        fun showForChatExit(context: Context?): Boolean {
            val activity = context as? FragmentActivity
            if (activity == null) {
                NTLog.w("ClawWidgetAddGuide", "showForChatExit ignored: context is not FragmentActivity")
                return false
            }
            // Once the flag is set, this method always returns false, so the guide appears at most
            // once.
            if (ConfigDefault.hasShownClawWidgetAddGuide()) {
                return false
            }
            // When a widget is already placed, the flag is still set. The guide is then never
            // offered later, even if the widget is removed afterwards.
            if (hasWidgetInstalled(activity)) {
                ConfigDefault.setClawWidgetAddGuideShown()
                return false
            }
            // The flag is recorded before the panel opens. A true return therefore always means
            // the flag is already set.
            ConfigDefault.setClawWidgetAddGuideShown()
            show(activity)
            return true
        }

        private fun hasWidgetInstalled(context: Context): Boolean {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = appWidgetManager.getAppWidgetIds(
                ComponentName(context, ClawWidgetProvider::class.java)
            )
            // Any placed ClawWidgetProvider instance, even just one, counts as installed.
            return ids.isNotEmpty()
        }
    }
}
