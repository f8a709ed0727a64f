/*
 * Shows a shared-content message in the cream list. The constructor inflates the share layout into
 * the base content area and gives its root 6 dp side margins. bind reads the SHARE_CONTENT bean
 * and leaves all filling to ChatMsgShareContentHolder.bindShareContent, passing adjustLayout so
 * that helper can set the root's width.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.holder.ChatMsgShareContentHolder
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.databinding.ToolPanelBinding
import res.AppLayouts as LayoutRes2

class ChatCreamHolderShareContentView(
    context: Context,
    onClickCallback: ClickCallback<View, BaseChatMsgItemAdapter.ClickType, ChatCreamHolderBaseView, Unit>
) : ChatCreamHolderBaseView(context, onClickCallback), IChatCreamItemView {
    private var binding: ToolPanelBinding? = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        LayoutRes2.layout_im_chat_page_msg_share_content,
        this,
        false
    )

    init {
        addContentView(binding?.root!!)
        binding?.rootLayout?.let {
            val marginLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            // Starts from this view's current width; adjustLayout replaces it with whatever width
            // the share helper supplies.
            marginLayoutParams.width = width
            marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            marginLayoutParams.leftMargin = DensityUtils.dp2px(6f).toInt()
            marginLayoutParams.rightMargin = DensityUtils.dp2px(6f).toInt()
            it.layoutParams = marginLayoutParams
        }
    }

    /**
     * Resets only width and height, so the 6 dp side margins set in init stay in place, and the
     * height is always wrap-content.
     */
    private fun adjustLayout(width: Int) {
        binding?.rootLayout?.let {
            val marginLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.width = width
            marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.layoutParams = marginLayoutParams
        }
    }

    override fun bind(itemData: ChatCreamItemBean?) {
        super.bind(itemData)
        // Null when the item is null or has no SHARE_CONTENT bean; it is passed on unchanged.
        val shareContent = itemData?.getContentBean<InstantMessageContentBean.ShareContent>(InstantMessageType.SHARE_CONTENT)
        ChatMsgShareContentHolder.bindShareContent(binding, shareContent, ::adjustLayout)
    }
}
