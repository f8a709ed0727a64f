package com.netease.newsreader.chat_api

import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

/**
 * Small steps shared by the places that turn an IM SDK message or a send result into an
 * InstantMessageBean.
 */
object InstantMessageHelper {

    /** Makes sure the bean's content text is filled from its content bean. */
    @JvmStatic
    fun buildMessage(bean: InstantMessageBean?): InstantMessageBean? = bean?.also { it.checkContent() }

    /**
     * Builds the message and gives it a status. With keepStatus, a status the bean already holds
     * stays; otherwise the given status is set.
     */
    @JvmStatic
    fun buildMessageWithStatus(
        bean: InstantMessageBean?,
        status: InstanceMessageStatus,
        keepStatus: Boolean
    ): InstantMessageBean? = buildMessage(bean)?.also {
        if (!keepStatus || it.msgStatus == InstanceMessageStatus.DEFAULT.value()) {
            it.msgStatus(status)
        }
    }

    /** The status a send result code gives: "0" means the server took the message. */
    @JvmStatic
    fun statusFromCode(code: String?): InstanceMessageStatus =
        if (code == "0") InstanceMessageStatus.ARRIVED else InstanceMessageStatus.ERROR

    /** Sets the server's extra info (labels, counts, reactions) on the message. */
    @JvmStatic
    fun applyExtraInfo(bean: InstantMessageBean, extraInfo: String?) {
        bean.extraInfo(extraInfo)
    }
}
