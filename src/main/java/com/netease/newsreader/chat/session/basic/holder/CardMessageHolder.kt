/*
 * Renders a card message in the shared chat row. bindContent fetches the data binding already
 * attached to the content stub, stores it in contentBinding, and fills the cover image and three
 * text views from the Card content bean. applyTheme reuses that stored binding for the content
 * background, so before the first bindContent it passes a null view.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter.ClickType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.databinding.MediaCardBinding3
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import theme.ThemeManager
import app.touch.ViewUtils

class CardMessageHolder(parent: ViewGroup, onClickCallback: ClickCallback<in View, in ClickType, in BaseChatMsgHolder, Unit>)
    : BaseChatMsgHolder(parent, onClickCallback) {

    private var contentBinding: MediaCardBinding3? = null

    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        ThemeManager.getInstance().setViewBackgroundDrawable(contentBinding?.contentLayout, DrawableIds.bg_rectangle_blackf2)
    }

    override fun getLayoutResId(): Int {
        return LayoutRes2.layout_im_chat_page_msg_card
    }

    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        val stub = itemView.findViewById<View>(ViewIds.message_stub_content) ?: return
        val binding = DataBindingUtil.getBinding<MediaCardBinding3>(stub)
        this.contentBinding = binding
        // The cast throws if a non-Card content bean reaches this holder.
        val c = itemData.contentBean as InstantMessageContentBean.Card
        binding?.also {
            // Used when imageRatio is exactly 0f. It gives about 0.714 width to height, so a
            // 175px-tall cover is 125px wide.
            val currentDefaultRatio = 125f / 175f
            it.coverImage.setWHRatio(if (c.imageRatio == 0f) currentDefaultRatio else c.imageRatio)
            try {
                // Any exception from building or showing the image is caught here, so the texts
                // below are still bound.
                it.coverImage.buildOption(null, c.image ?: "", true).size(Int.MIN_VALUE, Int.MIN_VALUE).display(it.coverImage)
            } catch (e: Exception) {
            }
            // Sent messages show entry 0 and received ones show entry 1 when there are at least
            // two. For example, title ["A","B"] shows "A" when sent and "B" when received, and
            // ["A"] shows "A" both ways. A null list gives null text. The next two lines use the
            // same rule.
            ViewUtils.setText(it.footerText, if (isSent) c.title?.getOrNull(0) else c.title?.getOrNull(if ((c.title?.size ?: 0) > 1) 1 else 0), true)
            ViewUtils.setText(it.captionText, if (isSent) c.description?.getOrNull(0) else c.description?.getOrNull(if ((c.description?.size ?: 0) > 1) 1 else 0), true)
            ViewUtils.setText(it.titleText, if (isSent) c.btnText?.getOrNull(0) else  c.btnText?.getOrNull(if ((c.btnText?.size ?: 0) > 1) 1 else 0), true)
        }
    }
}
