/*
 * Base for group chat settings pages: it makes sure an arguments Bundle exists, keeps the panel
 * passed to onPanelShow, and turns off change animations on the settings list.
 */
package com.netease.newsreader.chat.session.group.config.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.pager.PanelListener
import app.res.ViewIds
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.ui.setting.fragment.LegoSettingFragment

abstract class BaseGroupChatLegoSettingFragment : LegoSettingFragment(), PanelListener {

    private var pagePanel: FragmentPagePanel? = null

    init {
        // An existing Bundle is kept, and an empty one is created only when none is set.
        arguments = arguments ?: Bundle()
    }

    override fun onPanelShow(pagePanel: FragmentPagePanel?) {
        this.pagePanel = pagePanel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.findViewById<RecyclerView>(ViewIds.recycler_view))?.also {
            // With change animations off, items updated in place are redrawn without a cross-fade;
            // other animator types are left alone.
            if (it.itemAnimator is SimpleItemAnimator) {
                (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }
    }
}
