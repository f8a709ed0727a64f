/*
 * Binds an image chat message into the row's content stub. bindContent reads the data binding
 * already attached to the stub and sizes the image through the base class's bindImageSize, using
 * the message's content bean and media bean. In claw chat it also clears the image's side margins.
 * applyTheme reaches that image view through the cached binding, while getTransitionName looks it
 * up afresh.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.RatioImageBinding2
import callback.ClickCallback
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.util.getOrCreateMediaBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import transition.ThemeAware

/**
 * 图片类型私信消息
 */
class ImageMsgHolder(
    parent: ViewGroup,
    onClickCallback: ClickCallback<in View, in BaseChatMsgItemAdapter.ClickType, in BaseChatMsgHolder, Unit>
) : BaseChatMsgHolder(parent, onClickCallback), ThemeAware {

    /**
     * Reassigned on every bindContent call and null before the first one, so applyTheme called
     * earlier has no image view to redraw.
     */
    private var contentBinding: RatioImageBinding2? = null

    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)

        contentBinding?.imageView?.nightType(1)?.invalidate()
    }

    override fun getTransitionName(): String? {
        return getContentView()?.transitionName
    }

    override fun getLayoutResId(): Int {
        return app.R.layout.layout_im_chat_page_msg_img
    }

    override fun getContentView(): View? {
        return itemView.findViewById<View>(app.R.id.message_stub_content)?.let {
            // Reads the binding straight from the stub instead of the cached field, so the
            // transition name is available even before bindContent has run.
            DataBindingUtil.getBinding<RatioImageBinding2>(it)?.imageView
        }
    }

    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        itemView.findViewById<View?>(app.R.id.message_stub_content)?.let {
            // The lambda ends in an assignment and so returns Unit, which means the early return
            // fires only when the stub view is absent. A stub without a binding continues with a
            // null binding.
            contentBinding = DataBindingUtil.getBinding(it)
        } ?: return
        // A null content bean passes this nullable cast, but a non-null bean of another subtype
        // throws ClassCastException.
        val instantMessageContentBean = (itemData.contentBean as InstantMessageContentBean.Image?)
        val mediaBean = itemData.getOrCreateMediaBean()
        bindImageSize(
            contentBinding?.imageView,
            itemData,
            instantMessageContentBean,
            mediaBean,
        )
        // Claw chat shows the image without side margins. Both the relative and absolute margins
        // are zeroed, and the params are reassigned so the view lays out again.
        if (isClawChat()){
            contentBinding?.imageView?.let {
                if(it.layoutParams is ViewGroup.MarginLayoutParams){
                    (it.layoutParams as ViewGroup.MarginLayoutParams).let {layoutParam->
                        layoutParam.marginEnd = 0
                        layoutParam.marginStart = 0
                        layoutParam.leftMargin = 0
                        layoutParam.rightMargin = 0
                        it.layoutParams = layoutParam
                    }

                }

            }
        }
    }
}
