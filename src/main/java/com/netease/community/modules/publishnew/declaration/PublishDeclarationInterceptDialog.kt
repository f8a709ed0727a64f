/*
 * Panel fragment offering two choices, each reported through an optional lambda that the caller
 * sets before showing it with show. The hosting FragmentPagePanel arrives through onPanelShow.
 * Every click handler uses that panel to close itself after running any callback.
 */
package com.netease.community.modules.publishnew.declaration

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.databinding.ImageTextBinding3
import app.pager.PanelListener
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper

class PublishDeclarationInterceptDialog : BaseVDBFragment<ImageTextBinding3>(), PanelListener {

    companion object {
        fun show(fm: FragmentManager, fragment: PublishDeclarationInterceptDialog) {
            PagePanelHelper.showPanel(fm, fragment, null, null)
        }
    }

    private var confirmCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null
    private var panel: FragmentPagePanel? = null

    fun setConfirmCallback(confirmCallback: (() -> Unit)?) {
        this.confirmCallback = confirmCallback
    }

    fun setCancelCallback(cancelCallback: (() -> Unit)?) {
        this.cancelCallback = cancelCallback
    }

    override fun onPanelShow(panel: FragmentPagePanel?) {
        // Stored so the click handlers can close the panel. Until this runs, clicks still invoke
        // their callbacks but nothing closes.
        this.panel = panel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The icon closes the panel without running either callback.
        binding.icon.setOnClickListener {
            panel?.goBackOrDismiss()
        }
        binding.subtitleText.setOnClickListener {
            // The callback runs before the panel closes, so it still executes while this fragment
            // is showing.
            confirmCallback?.invoke()
            panel?.goBackOrDismiss()
        }
        binding.titleText.setOnClickListener {
            cancelCallback?.invoke()
            panel?.goBackOrDismiss()
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.dialog_publish_declaration_intercept
    }
}
