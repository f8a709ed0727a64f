/*
 * Describes a pinned message whose raw JSON content is turned into a typed content bean on demand,
 * with defaults for id, body, type and send time.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.google.gson.JsonObject
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.support.IdInterface.IGsonBean
import app.util3.JsonUtils

data class PinMessage (
        val msgId:Int? = 0,
        val nimClientMsgId:String?,
        val nimMsgId:String?,
        val msgBody:String? = "",
        val msgType:Int? = 1,
        val sendTime:Long? = System.currentTimeMillis(),
        val content:JsonObject? = null
): IGsonBean {

    /**
     * Content parsed from [content], cached on first access
     */
    private var mContentBean: InstantMessageBean.IContentBean? = null

    /**
     * Parses only on the first call, using the class tied to the given msgType; later calls reuse
     * that result even when a different msgType is passed.
     */
    fun <C : InstantMessageBean.IContentBean> getContentBean(msgType: InstantMessageType): C? {
        if (mContentBean == null) {
            // If parsing yields null, the cache stays null and the next call parses again.
            mContentBean = JsonUtils.fromJsonClass(content?.toString(), msgType.contentBeanClass)
        }
        try {
            return mContentBean as C?
        } catch (classEx: ClassCastException) {
            classEx.printStackTrace()
        }
        return null
    }
}
