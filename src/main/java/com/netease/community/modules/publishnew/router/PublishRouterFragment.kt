/*
 * Shows a panel page that offers two ways to start a post, picking media from the album or writing
 * text, plus a close button. The hosting FragmentPagePanel arrives through onPanelShow and is
 * stored. Each entrance button reports an entrance event, starts its flow, then asks that stored
 * panel to go back or dismiss.
 */
package com.netease.community.modules.publishnew.router

import analytics.GalaxyReporter
import android.view.View
import app.databinding.MoodItemBinding
import app.pager.PanelListener
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.textimage.TextEntranceFragment
import com.netease.community.utils.ConfigUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel

class PublishRouterFragment : BaseVDBFragment<MoodItemBinding>(), PanelListener {
    /**
     * Stays null until onPanelShow runs, and every click handler reaches it through a safe call,
     * so before that the page starts its flow but stays open.
     */
    private var panel: FragmentPagePanel? = null
    override fun getViewId(): Int {
        return ViewIds.publish_router_main_page
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // The description text is replaced only when this config check returns false; otherwise
        // the text from the layout is kept.
        if (!ConfigUtils.isRequestResourceAfterCheckUpdate()) {
            binding.textEntranceDesc.text = getString(ResourceIds.biz_publish_router_from_text_sub2)
        }
        binding.albumEntrance.setOnClickListener {
            GalaxyReporter.reportEntrance("发布功能选择_相册选择")
            PublishFlowManager.getInstance().startMediaSelect(context)
            panel?.goBackOrDismiss()
        }
        binding.textEntrance.setOnClickListener {
            GalaxyReporter.reportEntrance("发布功能选择_文字")
            // The text editor is seeded with the content and title currently held in
            // PublishFlowManager's publish data.
            TextEntranceFragment.launch(
                context,
                PublishFlowManager.getInstance().getPublishData().content,
                PublishFlowManager.getInstance().getPublishData().title
            )
            panel?.goBackOrDismiss()
        }

        binding.closeButton.setOnClickListener { v: View? ->
            panel?.goBackOrDismiss()
        }

    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_publish_router_layout
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        panel = dialog
    }
}
