package com.netease.newsreader.chat.session.basic.view.input

import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.bean.MsgBatchInfo
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

/**
 * 针对文字输入处理ui状态
 */
interface ChatInputListener : EmojiLayout.EmojiCallback {
    /**
     * 获取会话id
     */
    fun getConversationId(): String

    /**
     * 设置用户信息
     */
    fun setUserInfo(userInfo: BaseChatUserInfo?)

    /**
     * 更新切换面板状态
     */
    fun updateFuncExtraState(
        funcExtraState: BaseChatInputExtraState,
        recordState: BaseChatMsgVoiceStaticPanel.RecordState = BaseChatMsgVoiceStaticPanel.RecordState.INIT
    )

    /**
     * 设置被回复的消息
     */
    fun setRefMessage(refMsgBean: InstantMessageBean?)

    /**
     * 设置重新编辑的文字
     */
    fun setReEditText(reEditText: String)

    /**
     * 统一发送消息的入口
     *
     * @param clientMsgId           自定义消息id 用于关联临时消息
     * @param type                  发送的消息类型
     * @param contentBean           消息体内容
     * @param localMediaBean        发送消息附带的本地媒体数据
     * @param ignoreMessageCallback 是否忽略消息回调 不展示发送状态
     * @param onSaveCallback        保存到数据库的回调
     */
    fun sendMessage(
        clientMsgId: String,
        type: InstantMessageType,
        contentBean: Any?,
        localMediaBean: BaseChatMsgLocalMediaBean?,
        ignoreMessageCallback: Boolean,
        onSaveCallback: IM.ItemCallback<InstantMessageBean>
    )

    /**
     * 直接发送文字消息
     */
    fun sendTextMessage(
        contentBean: InstantMessageBean.IContentBean,
        batchInfo: MsgBatchInfo? = null
    )

    /**
     * 重新发送消息
     */
    fun resendMessage(instantMessageBean: InstantMessageBean)

    /**
     * Sdk回调到应用层 消息更新
     *
     * @param messageBean      更新的消息
     * @param saveToDB         是否落库
     * @param isUpdateProgress 是否更新消息进度
     */
    fun updateMessage(messageBean: InstantMessageBean, saveToDB: Boolean, isUpdateProgress: Boolean = true)
}
