/*
 * Handles "instruction" socket messages, and only those with command 4000. It parses the body into
 * an instruction bean and marks whether the message came through NIM. Each msgId goes through a
 * shared duplicate check, then msgType selects the ChangeListenerHolder key used to notify
 * listeners. The backlog-audit type also saves the waiting-to-join count to the conversation list
 * first. The claw-figure type sends a bean parsed from the content instead of the instruction
 * itself.
 */
package instruction

import app.listener.ChangeListenerHolder
import app.util3.JsonUtils
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.instruction.SkyNetInstructionMessageBean
import com.netease.newsreader.chat.instruction.SkyNetInstructionMessageCommand
import com.netease.newsreader.chat.instruction.SkyNetMsgClawFigureActionBean
import com.netease.newsreader.chat.nim.NimConversationManager
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.support.socket.bean.NTESocketBean
import org.json.JSONObject
import socket.SocketDispatcher
import java.util.Collections

class InstructionMessageHandler {

    /**
     * The id set is shared by every listener instance. Because it is a LinkedHashSet, iteration
     * runs from the oldest id to the newest.
     */
    companion object {
        // 记录已接收的 msgId，用于去重
        private val receivedMsgIds: MutableSet<Long> = Collections.synchronizedSet(LinkedHashSet())

        /**
         * 检测消息是否重复（msgId 去重）
         */
        private fun isDuplicateMsg(msgId: Long?): Boolean {
            // A null msgId is never recorded or reported as a duplicate, so such messages are
            // always dispatched.
            if (msgId == null) return false
            // Checking, adding and trimming happen under one lock on the set, so two threads with
            // the same id cannot both see it as new, and iteration stays consistent.
            synchronized(receivedMsgIds) {
                if (receivedMsgIds.contains(msgId)) {
                    NTLog.i("InstructionMessage", "isDuplicateMsg: 重复消息 msgId=$msgId，跳过分发")
                    return true
                }
                receivedMsgIds.add(msgId)
                // 防止无限增长，超过上限时清理最早的一批
                if (receivedMsgIds.size > 500) {
                    // When the 501st id is added, the 250 oldest are removed and 251 remain. The
                    // id just added is last in order, so it survives the trim.
                    val iterator = receivedMsgIds.iterator()
                    var removed = 0
                    while (iterator.hasNext() && removed < 250) {
                        iterator.next()
                        iterator.remove()
                        removed++
                    }
                    NTLog.i("InstructionMessage", "isDuplicateMsg: 去重缓存已满，清理 $removed 条记录，当前剩余 ${receivedMsgIds.size}")
                }
            }
            return false
        }
    }

    class InstructionMessageListener : SocketDispatcher.SocketListener {

        override fun getTopic(): String {
            return "instruction"
        }

        override fun onMessage(socketBean: NTESocketBean) {
            // 判断服务端指令控制类型: 4000
            if(socketBean.command == SkyNetInstructionMessageCommand.SERVER_CONTROL_4000.value) {
                // If parsing yields null, the message is dropped without logging.
                val newMsgBean: SkyNetInstructionMessageBean =
                    JsonUtils.fromJsonClass(socketBean.body, SkyNetInstructionMessageBean::class.java) ?: return

                newMsgBean.fromNIM = socketBean.fromNIM()

                dispatchServerControlCommand(newMsgBean)
            }
        }

        private fun dispatchServerControlCommand(instructionMsg: SkyNetInstructionMessageBean) {
            // Logging comes before the duplicate check, so repeated messages are still logged
            // here.
            NTLog.i("InstructionMessage", "dispatchServerControlCommand4000: $instructionMsg")

            // 检测重复消息
            if (isDuplicateMsg(instructionMsg.msgId)) {
                return
            }

            // A msgType that matches none of these branches has still been recorded as received,
            // so a repeat of it is skipped too.
            when (instructionMsg.msgType) {
                // 聊天私密信息
                SkyNetInstructionMessageBean.MSG_TYPE_PRIVATE_HOME -> {
                    ChangeListenerHolder.getManager()
                        .notifyChange("key_im_chat_private_info", instructionMsg)
                }
                // 聊天私密及付费信息
                SkyNetInstructionMessageBean.MSG_TYPE_PRIVATE_MESSAGE_PAY_INFO -> {
                    ChangeListenerHolder.getManager()
                        .notifyChange("key_im_chat_private_pay_info", instructionMsg)
                }
                // 群聊信息变更
                SkyNetInstructionMessageBean.MSG_TYPE_GROUP_HOME -> {
                    ChangeListenerHolder.getManager()
                        .notifyChange("key_im_chat_group_info", instructionMsg)
                }
                // 群聊成员信息变更
                SkyNetInstructionMessageBean.MSG_TYPE_GROUP_MEMBER_INFO -> {
                    ChangeListenerHolder.getManager()
                        .notifyChange("key_im_chat_group_member_info", instructionMsg)
                }
                // 积压消息提醒
                SkyNetInstructionMessageBean.MSG_TYPE_GROUP_BACKLOG_AUDIT_INFO -> {
                    // 更新等待审核人数
                    updateJoinWaitingNum(instructionMsg)
                    ChangeListenerHolder.getManager()
                        .notifyChange("key_im_chat_backlog_audit", instructionMsg)
                }
                // 娃娃机线上操作信息变更
                SkyNetInstructionMessageBean.MSG_TYPE_CLAW_FIGURE_ACTION -> {
                    // If the content parses to null, no listener is notified.
                    val clawFigureActionBean = JsonUtils.fromJsonClass(
                        instructionMsg.content,
                        SkyNetMsgClawFigureActionBean::class.java
                    ) ?: return
                    ChangeListenerHolder.getManager()
                        .notifyChange("key_im_chat_claw_figure_action",
                            clawFigureActionBean)
                }
            }
        }

        private fun updateJoinWaitingNum(instructionBean: SkyNetInstructionMessageBean) {
            // A null chatId becomes 0, and a zero or negative id ends the update with nothing
            // saved.
            val chatId = instructionBean.chatId?.toLong() ?: 0L
            if (chatId <= 0L) return
            try {
                val content = instructionBean.content
                // org.json getInt throws if joinWaitingNum is missing or not a number, and
                // malformed content also throws. In both cases the catch below prints the error
                // and nothing is saved. Null content builds the item with a null count.
                val joinWaitingNum = if (content != null) JSONObject(content).getInt("joinWaitingNum") else null
                val chatListItemBean = ChatListItemBean.builder(instructionBean.chatId)
                    .joinWaitingNum(joinWaitingNum)
                    .build()
                NimConversationManager.saveChatListItem(chatListItemBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
