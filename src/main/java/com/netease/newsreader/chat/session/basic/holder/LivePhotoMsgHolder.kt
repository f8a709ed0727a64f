/*
 * Shows a live-photo chat message as a ratio image inside the base holder's stub content view, and
 * keeps that image in step with theme changes. bindContent reads the data binding already attached
 * to the stub view and stores it. It then hands the live-photo content and media bean to
 * bindImageSize. applyTheme reuses the stored binding. getContentView instead looks the binding up
 * from the view each time, so it and getTransitionName do not depend on a prior bind.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.util.getOrCreateMediaBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.databinding.ChatImageBinding2
import app.R
import transition.ThemeAware

class LivePhotoMsgHolder(
    parent: ViewGroup,
    onClickCallback: ClickCallback<View, BaseChatMsgItemAdapter.ClickType, BaseChatMsgHolder, Unit>
) : BaseChatMsgHolder(parent, onClickCallback), ThemeAware {
    private var contentBinding: ChatImageBinding2? = null
    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        // contentBinding stays null until bindContent runs, so a theme change before the first bind
        // leaves the image untouched.
        contentBinding?.ratioImage?.nightType(1)?.invalidate()
    }

    override fun getTransitionName(): String? {
        return getContentView()?.transitionName
    }

    override fun getLayoutResId(): Int = R.layout.layout_im_chat_page_msg_live_photo

    override fun getContentView(): View? {
            val innerView = itemView.findViewById<View>(R.id.message_stub_content) ?: return null
            return DataBindingUtil.getBinding<ChatImageBinding2>(innerView)?.ratioImage
        }

    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        val innerView = itemView.findViewById<View>(R.id.message_stub_content) ?: return
        // getBinding returns null when no binding is attached to innerView. In that case
        // contentBinding stays null and bindImageSize receives a null image view.
        this.contentBinding = DataBindingUtil.getBinding<ChatImageBinding2>(innerView)
        // The nullable cast accepts a null contentBean, but it throws ClassCastException if the
        // message carries another content type.
        val contentBean = itemData.contentBean as InstantMessageContentBean.LivePhoto?
        val bean = itemData.getOrCreateMediaBean()
        bindImageSize(contentBinding?.ratioImage, itemData, contentBean, bean)
    }


}
