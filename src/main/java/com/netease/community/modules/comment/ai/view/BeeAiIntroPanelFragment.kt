/*
 * Shows a bottom panel that introduces an AI user and lets the reader pick that user as an @
 * mention. start checks its input, puts the id and tag into the fragment arguments, attaches the
 * callback and shows the panel. onViewCreated reads those arguments back, wires the retry button
 * and click handlers, then observes the view model's userInfo before it triggers loading.
 * Confirming closes the panel and passes the user to the callback only when both the id and the
 * nick are present.
 */
package com.netease.community.modules.comment.ai.view

import android.content.Context
import android.os.Bundle
import android.view.View
import analytics.GalaxyReporter
import androidx.fragment.app.viewModels
import app.databinding.AiIntroPanelBinding
import app.pager.PanelListener
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.comment.ai.AtUserListener
import com.netease.community.modules.comment.ai.BeeAiIntroPanelVM
import com.netease.community.modules.publishnew.bean.AtUserInfo
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel

class BeeAiIntroPanelFragment : BaseVDBFragment<AiIntroPanelBinding>(), PanelListener {

    /**
     * viewModels() scopes this view model to the fragment, so the loaded userInfo lives as long as
     * the fragment does.
     */
    private val viewModel: BeeAiIntroPanelVM by viewModels()

    private var callback: AtUserListener? = null

    /**
     * This is null until onPanelShow runs, and until then the goBackOrDismiss calls do nothing.
     */
    private var panel:FragmentPagePanel? = null

    private var userId:String? = null

    private var userTag:String? = null

    companion object {
        @JvmStatic
        fun start(context: Context?, userId: String?, userTag: String?, callback: AtUserListener?) {
            // A null or empty id returns early, so no panel is created.
            if (userId.isNullOrEmpty()) {
                return
            }
            // Any other kind of context also returns without showing anything.
            val fragmentActivity = context as? FragmentActivity ?: return
            val biDialog = BeeAiIntroPanelFragment()
            // These keys must match the ones onViewCreated reads.
            biDialog.arguments = Bundle().apply {
                putString("arg_ai_user_id", userId)
                putString("arg_ai_user_tag",userTag)
            }
            // The callback is kept in a field on the instance, not in the arguments Bundle.
            biDialog.setCallback(callback)
            FragmentPagePanel.Builder(biDialog)
                .setHasSubFragment(false)
                .setDraggable(false)
                .setExclusive(false)
                .setAutoExpand(true)
                .setEnabled(true)
                .setExpanded(false)
                .show(fragmentActivity.supportFragmentManager)
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_bee_ai_intro_panel;
    }

    override fun onDialogShow(dialog: BaseBottomDialog?) {
        super.onDialogShow(dialog)
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }

    override fun onSlide(panel: View, slideOffset: Float, inpanel: Boolean) {
        super.onSlide(panel, slideOffset, inpanel)
    }

    override fun onStateChanged(panel: View, newState: Int, inpanel: Boolean) {
        super.onStateChanged(panel, newState, inpanel)
    }

    fun setCallback(callback: AtUserListener?) {
        this.callback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userId = arguments?.getString("arg_ai_user_id")
        userTag = arguments?.getString("arg_ai_user_tag")
        // A missing id is reported as an empty string.
        GalaxyReporter.reportPdgvxWithType(userId?:"","蜜蜂AI介绍模态页")
        binding.setViewModel(viewModel)
        // The error state's button runs the same load as the first open.
        binding.stateView.setState(DrawableIds.news_base_empty_error_net_img, ResourceIds.news_base_empty_error_net_title, ResourceIds.news_base_empty_error_net_btn_text, object : StateViewController.StateClickAdapter() {
            override fun onButtonClick(view: View) {
                loadData()
            }
        })

        // The badge only closes the panel and never invokes the callback.
        binding.avatarBadge.setOnClickListener {
            panel?.goBackOrDismiss()
        }

        binding.introView.setOnClickListener {
            onConfirmClick()
        }

        // The observer is registered before loadData, so the first result is rendered.
        viewModel.userInfo.observe(viewLifecycleOwner) {
            renderUserInfo()
        }

        loadData()
    }

    private fun renderUserInfo() {
        // A null value skips rendering, and the views keep whatever they showed before.
        val data = viewModel.userInfo.value?:return
        // The avatar always comes from a local drawable, and the bean's head field is not read
        // here.
        binding.avatar.loadImageByResId(DrawableIds.ic_bee_ai_avatar)
        binding.actionView.text = data.greeting
        binding.nameView.text = data.introduction
    }

    private fun onConfirmClick() {
        GalaxyReporter.reportEntrance("蜜蜂AI介绍模态页_立即体验")
        // Copying the field to a local lets isNullOrEmpty smart-cast it to a non-null value.
        val userId = userId
        val userNick = viewModel.userInfo.value?.nick
        // The panel is dismissed before the check, so a missing id or nick just closes it without
        // a callback.
        panel?.goBackOrDismiss()
        if (!userId.isNullOrEmpty() && !userNick.isNullOrEmpty()) {
            callback?.onAtUser(AtUserInfo(userId,userNick,userTag))
            // The callback is delivered at most once.
            callback = null
        }
    }

    private fun loadData() {
        // The id and tag are passed as read from the arguments and may be null.
        viewModel.load(userId,userTag)
    }

}
