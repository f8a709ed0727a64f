/*
 * Holds one featured message entry from the list response. Its raw JSON content is parsed into a
 * typed content bean only on demand. getContentBean caches the first parse, so the message type
 * given on the first successful call decides the cached bean for all later calls.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import com.google.gson.JsonObject
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.list.IListBean
import app.util3.JsonUtils

/**
 * 精选消息实体
 */
class ChatCreamItemBean : IListBean {
    var cursor: String? = null

    /** 消息内容 JSON，由 getContentBean 解析  */
    var content: JsonObject? = null

    /** 消息类型，1：文本；2：图片；3：语音；4：视频  */
    var type: Int? = null

    /** 缓存的解析后的消息内容  */
    private var mContentBean: InstantMessageBean.IContentBean? = null

    /** 消息发起者  */
    var sendUserInfo: CreamUserInfo? = null

    /** IM服务的客户端消息id  */
    var nimClientMsgId: String? = null

    /** IM服务的服务端消息id  */
    var nimMsgId: String? = null

    /** 运维者  */
    var operUserInfo: CreamUserInfo? = null

    var permissionType: Int? = null

    /** 发送消息时间  */
    var sendTime: Long? = null

    /** 消息id  */
    var msgId: Long? = null

    /** 操作时间  */
    var operTime: Long? = null

    fun <C : InstantMessageBean.IContentBean> getContentBean(msgType: InstantMessageType): C? {
        // When the parse yields null, the cache stays null and the next call parses again.
        if (mContentBean == null) {
            mContentBean =
                JsonUtils.fromJsonClass(content?.toString(), msgType.contentBeanClass)
        }
        try {
            return mContentBean as C?
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
        return null
    }
}
