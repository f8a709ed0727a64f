/*
 * Shows the chat list's loading or empty state in a data-bound view holder. The constructor sets
 * the empty view's image and title once, hides its button, then renders LOADING. Later render
 * calls switch between the progress view, with its Lottie animation, and the empty view.
 */
package com.netease.newsreader.chat.list

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.R
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.NTESLottieView
import app.databinding.FragmentChatListStateBinding
import app.binding.DataBindingViewHolder as BaseBindingHolder

class ChatListStateHolder(parent: ViewGroup) :
    BaseBindingHolder<ChatListPageState, FragmentChatListStateBinding>(parent, R.layout.fragment_chat_list_state) {

    /**
     * Looked up lazily on first use. The !! throws if the progress layout has no
     * base_loading_progressbar.
     */
    private val progressView by lazy {
        dataBind.progress.findViewById<NTESLottieView>(R.id.base_loading_progressbar)!!
    }

    init {
        dataBind.emptyView.apply {
            findViewById<ImageView>(R.id.state_view_img)!!
                .setImageResource(R.drawable.news_base_empty_img)

            findViewById<MyTextView>(R.id.state_view_title)!!
                .setText(R.string.biz_message_chat_private_list_state_empty)

            findViewById<View>(R.id.state_view_btn)!!.setVisible(false)
        }

        // Starts in LOADING, so the spinner shows before any state is bound.
        render(ChatListPageState.LOADING)
    }

    override fun render(itemData: ChatListPageState) {
        // Any state other than LOADING or EMPTY leaves the current views unchanged.
        when (itemData) {
            ChatListPageState.LOADING -> {
                dataBind.progress.setVisible(true)
                progressView.playAnimation()
                dataBind.emptyView.setVisible(false)
            }

            ChatListPageState.EMPTY -> {
                dataBind.progress.setVisible(false)
                // Cancelled so the animation does not keep running while the progress view is
                // hidden.
                progressView.cancelAnimation()
                dataBind.emptyView.setVisible(true)
            }

            else -> {}
        }
    }
}
