/*
 * Binds an invite message as a share card. bindContent takes the stub's data binding once and
 * sizes the card container relative to the window width, with fixed inner side margins. It then
 * fills the action, tag and title text and the image from the invite content bean. applyTheme
 * styles those same views through ThemeManager and picks the card background by whether the chat
 * is a claw chat.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ItemImageTextBinding
import callback.ClickCallback
import com.netease.cm.core.Core
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import theme.ThemeManager

class InviteMsgHolder(
    parent: ViewGroup,
    onClickCallback: ClickCallback<in View, in BaseChatMsgItemAdapter.ClickType, in BaseChatMsgHolder, Unit>
) : BaseChatMsgHolder(parent, onClickCallback) {

    /**
     * Kept across binds: once set it is reused, so the first binding found on the stub stays with
     * this holder.
     */
    private var contentBinding: ItemImageTextBinding? = null

    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)

        // Every view below comes from contentBinding, so theming before the first bindContent
        // passes null views to ThemeManager.
        val themeSettings = ThemeManager.getInstance()
        // Claw chat uses its own card background; all other chats use the plain rectangle.
        themeSettings.setViewBackgroundDrawable(
            contentBinding?.container,
            if (isClawChat()) {
                app.R.drawable.card_share_bg_claw
            } else {
                app.R.drawable.bg_rectangle_blackf2
            }
        )
        themeSettings.setViewBackground(
            contentBinding?.divider,
            app.R.color.bee_Bluegrey0
        )
        // Action, tag and title text all share one color resource, while the divider gets its own
        // background color.
        themeSettings.setTextColor(
            contentBinding?.actionView,
            app.R.color.bee_Black33
        )
        themeSettings.setTextColor(
            contentBinding?.tagView,
            app.R.color.bee_Black33
        )
        themeSettings.setTextColor(
            contentBinding?.titleView,
            app.R.color.bee_Black33
        )
    }

    override fun getLayoutResId(): Int {
        return app.R.layout.layout_im_chat_page_msg_invite
    }

    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        itemView.findViewById<View>(app.R.id.message_stub_content)?.let {
            // Unlike the image and video holders, an existing binding is not replaced here. The
            // lambda ends in an assignment and returns Unit, so the method returns early only when
            // the stub view itself is missing.
            contentBinding = contentBinding ?: DataBindingUtil.getBinding(it)
        } ?: return
        contentBinding?.container?.let {
            it.layoutParams.apply {
                // The card width is 62% of the value from getWindowWidthWithCache, so 1000 px
                // gives 620 px. The params must be MarginLayoutParams or the cast throws, and
                // reassigning them triggers a new layout.
                width = (0.62f * ScreenUtils.getWindowWidthWithCache(it.context)).toInt()
                (this as ViewGroup.MarginLayoutParams).let { layoutParam ->
                    layoutParam.marginStart =
                        Core.context().resources.getDimensionPixelSize(app.R.dimen.biz_im_chat_msg_margin_inner)
                    // Both side margins use the same dimension, read from the resources of Core's
                    // application context rather than from the view's own context.
                    layoutParam.marginEnd =
                        Core.context().resources.getDimensionPixelSize(app.R.dimen.biz_im_chat_msg_margin_inner)
                }
            }.also { params ->
                it.layoutParams = params
            }
        }
        (itemData.contentBean as InstantMessageContentBean.Invite?)?.let { contentBean ->
            contentBinding?.actionView?.text = contentBean.shareTips ?: ""
            // Missing fields become empty strings, so a reused row does not keep the previous
            // message's title or tag text.
            contentBinding?.tagView?.text = contentBean.title ?: ""
            contentBinding?.titleView?.text = contentBean.descTitle ?: ""
            // The image is loaded from imgsrc as given, with no empty-string fallback like the
            // text fields have.
            contentBinding?.image?.loadImage(contentBean.imgsrc)
        }
    }
}
