/*
 * A collapsible list of pinned messages for a group chat, driven by PinMessageViewModel. bind()
 * stores the view model, observes its expanded flag and pinned list, and hands the group id and
 * click callbacks to the adapter. The observers toggle visibility and refresh the list until the
 * view detaches, when they are removed. Both the close tap and the more tap collapse the list
 * through the view model.
 */
package com.netease.newsreader.chat.session.group.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.newsreader.chat.session.group.chat.bean.PinMessage
import com.netease.newsreader.chat.util.setVisible
import app.databinding.ListBaseBinding
import group.pin.PinMessageAdapter
import group.pin.PinMessageViewModel
import res.AppLayouts as LayoutRes2

class GroupTopMessagesView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var viewModel: PinMessageViewModel? = null

    /**
     * Inflated on first access. The init block reads dataBinding, so the layout is in fact
     * inflated during construction.
     */
    private val bindingLazy: Lazy<ListBaseBinding> = lazy {
        createBinding(context, this)
    }
    private val topAdapterLazy: Lazy<PinMessageAdapter> =
        lazy {
            createTopAdapter()
        }

    val dataBinding: ListBaseBinding
        get() = bindingLazy.value
    private val topAdapter: PinMessageAdapter
        get() = topAdapterLazy.value

    private fun createBinding(context: Context, view: ViewGroup): ListBaseBinding {
        return DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes2.layout_group_top_messages, view, true
        )
    }

    private fun createTopAdapter(): PinMessageAdapter {
        val adapter = PinMessageAdapter()
        return adapter
    }

    /**
     * This block runs after the two lazy fields above are initialized, which it needs. The
     * observer fields below are created later, but they are only used from bind and
     * onDetachedFromWindow.
     */
    init {
        dataBinding.run {
            recyclerView.run {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = topAdapter
            }
        }

        bindClickListeners()
    }

    private fun bindClickListeners() {
        dataBinding.iconView.setOnClickListener {
            onCloseClicked()
        }

        dataBinding.emptyView.setOnClickListener {
            onMoreClicked()
        }
    }

    private fun onCloseClicked() {
        viewModel?.setExpanded(false)
    }

    /**
     * Does the same as onCloseClicked: it only sets expanded to false on the view model.
     */
    private fun onMoreClicked() {
        viewModel?.setExpanded(false)
    }

    private fun onVisibilityChanged(visible: Boolean) {
        setVisible(visible)
    }

    private fun onPinMessagesChanged(messages: List<PinMessage>) {
        topAdapter.setItemsAndNotify(messages, true)
        // Shows the list only when expanded is true and there is at least one message, so an empty
        // list hides the view even while expanded.
        setVisible(viewModel?.expanded?.value == true && !messages.isEmpty())
    }

    fun bind(
        vm: PinMessageViewModel,
        groupId: String,
        onRemoveClick: (PinMessage) -> Unit,
        onItemClick: (PinMessage) -> Unit,
    ) {
        viewModel = vm

        vm.run {
            // observeForever has no lifecycle owner, so these observers stay registered until
            // onDetachedFromWindow removes them.
            expanded.observeForever(visibilityObserver)
            topMessages.observeForever(pinMessagesObserver)

            topAdapter.setData(groupId, onRemoveClick, onItemClick)
        }
    }

    /**
     * Removing the observers here stops the view model's live data from holding this view after it
     * leaves the window; a later bind registers them again.
     */
    override fun onDetachedFromWindow() {
        viewModel?.expanded?.removeObserver(visibilityObserver)
        viewModel?.topMessages?.removeObserver(pinMessagesObserver)

        super.onDetachedFromWindow()
    }

    /**
     * Applies the expanded flag directly, without checking whether the list is empty.
     */
    private val visibilityObserver = Observer<Boolean> { visible ->
        onVisibilityChanged(visible)
    }

    private val pinMessagesObserver =
        Observer<List<PinMessage>> { messages ->
            onPinMessagesChanged(messages)
        }
}
