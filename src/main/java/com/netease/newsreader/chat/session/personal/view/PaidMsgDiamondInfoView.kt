package com.netease.newsreader.chat.session.personal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.res.ColorRes2
import com.netease.newsreader.chat_api.bean.biz.InstantMessagePaidInfo
import com.netease.newsreader.common.base.view.MyTextView
import theme.ThemeManager

/**
 * The diamond line under a paid message: the paid info's title, hidden when the message carries no
 * paid info or the info asks to be hidden.
 */
class PaidMsgDiamondInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MyTextView(context, attrs) {

    private var isSent = false

    fun bindTipsInfo(isSent: Boolean, info: InstantMessagePaidInfo.InfoBean?) {
        this.isSent = isSent
        val title = info?.diamondTitle
        if (info == null || info.shouldHide() || title.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        text = title
        refreshTheme()
    }

    override fun refreshTheme() {
        super.refreshTheme()
        ThemeManager.getInstance().setTextColor(this, if (isSent) ColorRes2.bee_Black33 else ColorRes2.bee_Black55)
    }
}
