package com.netease.newsreader.chat.session.group.chat.cream

import com.netease.newsreader.support.request.bean.NGBaseDataBean

/**
 * 精选消息列表Response
 */
class ChatCreamResponseBean : NGBaseDataBean<ChatCreamListBean>() {
}
