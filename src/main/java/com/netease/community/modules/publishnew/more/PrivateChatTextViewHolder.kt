/*
 * Binds one private-chat text row by writing the text and showing the check icon only when it
 * equals the selectedText given to the holder.
 */
package com.netease.community.modules.publishnew.more

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.card.holder.BaseViewHolder
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.community.base.config.PrivateChatTextBean
import com.netease.newsreader.common.base.view.image.ThemeImageView
import glide.mediastore.ImageSession

class PrivateChatTextViewHolder(
    requestManager: ImageSession?,
    parent: ViewGroup?,
    private val selectedText: String?
) : BaseViewHolder<PrivateChatTextBean>(requestManager, parent, LayoutRes2.biz_publish_private_chat_text_item) {

    /**
     * Uses == on strings, so matching is exact. A null text matches a null selectedText and shows
     * the icon, while a null bean leaves the text empty.
     */
    override fun setData2(itemData: PrivateChatTextBean?) {
        (findView(ViewIds.textContent) as? TextView)?.text = itemData?.text
        (findView(ViewIds.checkIcon) as? ThemeImageView)?.visibility =
            if (itemData?.text == selectedText) View.VISIBLE else View.GONE
    }
}
