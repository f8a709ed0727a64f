/*
 * Panel page where the user picks a private-chat text. The host sets the current text and a
 * listener before the view is created. onViewCreated then builds the list from the global config's
 * privateChatTextList, and uses DEFAULT_TEXTS when that list is null or empty. The panel received
 * in onPanelShow is used to go back or dismiss, both from the avatar view and after a choice.
 */
package com.netease.community.modules.publishnew.more

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.GalaxyReporter
import app.databinding.RecommendBinding
import app.pager.PanelListener
import res.AppLayouts as LayoutRes2
import com.netease.community.base.config.PrivateChatTextBean
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import config.ConfigHelper

class PrivateChatTextSelectFragment : BaseVDBFragment<RecommendBinding>(), PanelListener {
    /**
     * Called with the chosen text after the panel has been asked to close.
     */
    private var onTextSelected:((String)->Unit)? = null
    /**
     * Read only when initViews builds the adapter, so it must be set before the view is created
     * for the check mark to appear.
     */
    private var selectedText: String? = null
    /**
     * Stays null until onPanelShow runs, and until then both close actions do nothing.
     */
    private var panel: FragmentPagePanel? = null

    companion object {
        private val DEFAULT_TEXTS = listOf(
            PrivateChatTextBean("认识一下"),
            PrivateChatTextBean("聊个天吧"),
            PrivateChatTextBean("缺个搭子"),
            PrivateChatTextBean("滴滴，速来聊天！"),
            PrivateChatTextBean("在线蹲人"),
            PrivateChatTextBean("附近的uu冒个泡吧")
        )
    }

    protected override fun getLayoutId3(): Int {
        return LayoutRes2.biz_publish_private_chat_text_select
    }

    private fun initViews() {
        binding.avatar.setOnClickListener {
            panel?.goBackOrDismiss()
        }
        // An empty config list is treated like a missing one.
        val textList = (ConfigHelper.getInstance().getGlobalConfig()?.privateChatTextList?.takeIf { it.isNotEmpty() } ?: DEFAULT_TEXTS)
        // A choice first closes the panel, then notifies the listener, then reports an entrance
        // event whose name contains the text.
        val adapter = PrivateChatTextAdapter(textList, selectedText) { text ->
            panel?.goBackOrDismiss()
            onTextSelected?.invoke(text)
            GalaxyReporter.reportEntrance("选择私聊文案_${text}")
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    fun setOnTextSelectedListener(listener: ((String) -> Unit)?) {
        onTextSelected = listener
    }

    fun setSelectedText(text: String?) {
        selectedText = text
    }

    override fun onPanelShow(panel: FragmentPagePanel?) {
        this.panel = panel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
