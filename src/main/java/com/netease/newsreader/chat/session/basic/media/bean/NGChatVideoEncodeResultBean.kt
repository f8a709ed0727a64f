package com.netease.newsreader.chat.session.basic.media.bean

import com.netease.newsreader.support.request.bean.NGBaseDataBean

/**
 * 转码结果的接口bean
 */
class NGChatVideoEncodeResultBean : NGBaseDataBean<ChatVideoEncodeResultBean>()
