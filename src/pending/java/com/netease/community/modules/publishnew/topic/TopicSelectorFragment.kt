/*
 * Lets the user pick a topic inside a panel. initViews reads the ranking id and an optional title
 * from the arguments and configures the topic list. onViewCreated then wires the list's callback
 * and the close button, and only after that starts loading. A picked topic is passed to the
 * constructor callback and the panel closes. Requests tied to the list are cancelled when the view
 * is destroyed.
 */
package com.netease.community.modules.publishnew.topic

import android.os.Bundle
import android.view.View
import com.netease.cm.core.Core
import app.R
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import panel.PanelListener
import requestexecutor.RequestExecutor
import databinding.TopicSelectorBinding
import selection.TopicCallback

class TopicSelectorFragment(private var callback: TopicCallback?) : BaseVDBFragment<TopicSelectorBinding>(),
    TopicCallback, PanelListener {

    private var panel: FragmentPagePanel? = null

    private var rankingId: String? = null

    override fun initViews(contentView: View?) {
        super.initViews(contentView)
        // The string stored under this key is used as the ranking id; it is null when absent.
        rankingId = arguments?.getString("KEY_PARAMS_IS_RANKING")
        // Falls back to the default select-topic title when no title argument is given.
        val title = arguments?.getString("KEY_PARAMS_TOOL_BAR_TITLE") ?: Core.context().getString(R.string.biz_publish_select_topic)
        getBinding().titleView.text = title
        getBinding().topicList.setScore(true)
        getBinding().topicList.setRankingId(rankingId)
    }

    override fun getLayoutId(): Int {
        return R.layout.biz_publish_topic_selector_layout
    }

    override fun bindPanel(m: FragmentPagePanel?) {
        // If bindPanel is never called, closing does nothing, and a selection still reaches the
        // callback.
        panel = m
    }

    override fun onTopicSelected(bean: SelectTopicBean?) {
        // Forwards the pick before closing the panel, so the callback runs while the panel is
        // still open.
        callback?.onTopicSelected(bean)
        panel?.closePanel()
    }

    override fun onDestroyView() {
        // Cancels before super so the binding and the list are still available.
        RequestExecutor.cancel(getBinding().topicList)
        super.onDestroyView()
    }

    private fun bindListeners() {
        getBinding().topicList.setCallback(this)
        getBinding().closeButton.setOnClickListener { panel?.closePanel() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        // Loading starts after the callback is set, so the list's selections reach this fragment.
        getBinding().topicList.loadData()

    }

    companion object
}
