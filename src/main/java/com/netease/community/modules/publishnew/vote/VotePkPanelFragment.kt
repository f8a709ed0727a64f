/*
 * A bottom-sheet panel that offers two choices, reporting an entrance event, asking the panel to
 * close and then running the matching host-supplied callback. The panel reference arrives only
 * through onPanelShow, so until then the tiles skip the close step. The host sets each callback
 * through its setter, and either may stay null.
 */
package com.netease.community.modules.publishnew.vote

import android.os.Bundle
import android.view.View

import analytics.GalaxyReporter

import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel

import app.databinding.ImageLayoutBinding

import app.pager.PanelListener

import res.AppLayouts as LayoutRes2

/**
 * 投票/PK 选择弹框。
 */
class VotePkPanelFragment : BaseVDBFragment<ImageLayoutBinding>(), PanelListener {
    /**
     * Set in onPanelShow; while null, every click still runs its report and callback but closes
     * nothing.
     */
    private var pagePanel: FragmentPagePanel? = null
    private var voteCallback: (() -> Unit)? = null
    private var pkCallback: (() -> Unit)? = null

    override fun getLayoutId3(): Int = LayoutRes2.biz_publish_vote_pk_panel_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.imageView.setOnClickListener {
            // The close tile only closes the panel: it reports nothing and runs no callback.
            pagePanel?.goBackOrDismiss()
        }
        binding.rightContainer.setOnClickListener {
            GalaxyReporter.reportEntrance("投票选择_发投票")
            // Close is requested before the callback runs, so the callback starts after the panel
            // has begun closing.
            pagePanel?.goBackOrDismiss()
            voteCallback?.invoke()
        }
        binding.leftContainer.setOnClickListener {
            GalaxyReporter.reportEntrance("投票选择_发PK")
            pagePanel?.goBackOrDismiss()
            pkCallback?.invoke()
        }
    }

    override fun onDialogShow(dialog: BaseBottomDialog?) = super.onDialogShow(dialog)

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        // Any FragmentPagePanel passed here replaces the earlier one, and null clears it.
        pagePanel = dialog
    }

    override fun onSlide(view: View, alpha: Float, isScrollUp: Boolean) = super.onSlide(view, alpha, isScrollUp)

    override fun onStateChanged(view: View, state: Int, fromUser: Boolean) = super.onStateChanged(view, state, fromUser)

    fun setVoteCallback(voteCallback: (() -> Unit)?) {
        this.voteCallback = voteCallback
    }

    fun setPkCallback(pkCallback: (() -> Unit)?) {
        this.pkCallback = pkCallback
    }
}
