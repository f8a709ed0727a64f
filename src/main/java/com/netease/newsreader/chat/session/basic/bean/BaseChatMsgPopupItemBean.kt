package com.netease.newsreader.chat.session.basic.bean

import androidx.annotation.DrawableRes
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.chat.session.basic.view.popup.BaseChatMsgPopupWindow
import com.netease.newsreader.common.base.list.IListBean

// itemType pop细项的类型
// text 细项显示文字
// iconRes 细项显示图标，drawable的id
// iconUrl 图片url
// itemClickListener 点击事件
// emoji 表情实体bean
data class BaseChatMsgPopupItemBean(
        var itemType: BaseChatMsgPopupWindow.ItemType,
        var text: String,
        @DrawableRes var iconRes: Int,
        var itemClickListener: BaseChatMsgPopupWindow.ItemClickListener,
        var iconUrl: String? = "",
        var emoji: Emoji? = null,
): IListBean
