/*
 * Receives server notifications on the "notify" socket topic, decodes them into NotifyMessageBean
 * objects and routes each one by msgType to cache-change broadcasts, profile updates or other
 * managers. onMessage accepts either a single message or a JSON array. Every message passes
 * through handleSingleMessage, which first checks its msgId against a deduplication set in the
 * companion object. That set is shared by all listener instances and guarded by its own lock.
 */
package chat.notify

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.claw.ClawHomeEntryItem
import com.netease.community.biz.claw.ClawHomeEntryManager
import com.netease.newsreader.chat.notify.NotifyMessageBean
import com.netease.newsreader.chat.notify.NotifyMessageCommandType
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.socket.bean.NTESocketBean
import quamenia.QuameNiaManager
import app.util3.JsonUtils
import socket.SocketDispatcher
import java.util.Collections

class NotifyHub {

    class NotifySocketListener : SocketDispatcher.SocketListener {
        override fun getTopic(): String {
            return "notify"
        }

        override fun onMessage(socketBean: NTESocketBean) {
            val command = socketBean.command
            if (command == NotifyMessageCommandType.SERVER_NOTIFY.value) {
                val notifyMessageBean =
                    JsonUtils.fromJsonClass(socketBean.body, NotifyMessageBean::class.java)
                // The socket's fromNIM value is copied onto each message, and type 4 forwards it
                // further; a null bean from a failed parse still goes to handleSingleMessage,
                // which drops it.
                notifyMessageBean?.fromNIM = socketBean.fromNIM()
                handleSingleMessage(notifyMessageBean)
            } else if (command == NotifyMessageCommandType.SERVER_NOTIFY_ARRAY.value) {
                val list = JsonUtils.fromJsonToken<List<NotifyMessageBean>?>(
                    socketBean.body,
                    object : TypeToken<List<NotifyMessageBean>?>() {})

                val ids: MutableList<Long?> = ArrayList<Long?>()
                list?.forEach { notifyMessageBean ->
                    notifyMessageBean.fromNIM = socketBean.fromNIM()
                    handleSingleMessage(notifyMessageBean)
                    notifyMessageBean.msgId?.let { ids.add(it) }
                }
            }
        }

        private fun handleSingleMessage(msg: NotifyMessageBean?) {
            NTLog.i("NotifyMessage", "handleSingleNotifyMessage: $msg")
            // The duplicate check runs before the null check, and messages without a msgId are
            // never treated as duplicates.
            if (isDuplicate(msg?.msgId)) {
                return
            }
            msg ?: return
            // Types 4 to 10 are handled, and any other msgType is only logged; branches 4, 6, 7, 9
            // and 10 do nothing when their payload is null.
            when (msg.msgType) {
                4 -> {
                    msg.msgSubUnreadInfo?.apply {
                        fromNIM = msg.fromNIM
                        Support.getInstance().cacheProvider.notifyChange("key_msg_sub_unread_info", this)
                    }
                }

                5 -> {
                    QuameNiaManager.show(msg.quameNiaBean)
                }

                6 -> {
                    msg.interactiveGameNotifyBean?.apply {
                        val config = ProfileManager.getData().gameConfig
                        // The current profile's game config, if any, gets endGenerate before
                        // listeners are notified of the new game payload.
                        config?.endGenerate()
                        Support.getInstance().cacheProvider.notifyChange("KEY_INTERACTIVE_GAME", this)
                    }
                }

                7 -> {
                    msg.clawVoiceStatus?.apply {
                        Support.getInstance().cacheProvider.notifyChange("KEY_MSG_CLAW_VOICE_STATUS", this)
                    }
                }

                8 -> {
                    // profileUpdateBean only gates this branch; the merged fields come from
                    // msg.content, which must parse as a JSON object. The profile is round-tripped
                    // through Gson so that only keys present in the update change.
                    msg.profileUpdateBean?.let {
                        val gson = Gson()
                        val holder = ProfileManager
                        val origin =
                            gson.toJsonTree(holder.getData() as ProfileData).asJsonObject
                        val updated = JsonParser().parse(msg.content).asJsonObject

                        mergeJson(origin, updated)
                        val updatedData = gson.fromJson(origin, ProfileData::class.java)
                        holder.update(updatedData)
                        NTLog.d("NotifyMessage", "Updated profile data: $updatedData")
                    }
                }

                9 -> {
                    msg.clawHomeEntryBean?.let {
                        // fromBean may yield null, in which case nothing is enqueued.
                        ClawHomeEntryItem.fromBean(it)?.let { item ->
                            ClawHomeEntryManager.enqueue(item)
                        }
                    }
                }

                10 -> {
                    msg.statusUpdateBean?.let {
                        Support.getInstance().cacheProvider.notifyChange("KEY_STATUS_UPDATE_NOTIFY", it)
                    }
                }
            }
        }

        /**
         * Deep merge in place: when both sides hold an object under a key the merge recurses, and
         * otherwise the update's value (array, primitive or JSON null) replaces the original.
         * Example: origin {a:{x:1,y:2},b:3} with update {a:{y:5},c:4} becomes
         * {a:{x:1,y:5},b:3,c:4}.
         */
        private fun mergeJson(originJson: JsonObject, updateJson: JsonObject) {
            for (key in updateJson.keySet()) {
                val updateValue = updateJson.get(key)
                if (originJson.has(key)) {
                    val originValue = originJson.get(key)
                    if (originValue.isJsonObject && updateValue.isJsonObject) {
                        mergeJson(originValue.asJsonObject, updateValue.asJsonObject)
                    } else {
                        originJson.add(key, updateValue)
                    }
                } else {
                    originJson.add(key, updateValue)
                }
            }
        }
    }

    companion object {

        /**
         * 消息去重池
         */
        private val receivedMsgIds: MutableSet<Long> =
            Collections.synchronizedSet(mutableSetOf())

        /**
         * 判断消息是否重复，非重复的msgId会被加入去重池
         * @param msgId 消息ID
         * @return true 表示重复 false 表示非重复
         */
        private fun isDuplicate(msgId: Long?): Boolean {
            if (msgId == null) return false
            // The contains-then-add step and the trimming iteration both run under the set's own
            // lock, so concurrent messages cannot both pass as new or iterate during a change.
            synchronized(receivedMsgIds) {
                if (!receivedMsgIds.contains(msgId)) {
                    receivedMsgIds.add(msgId)
                    // The trim starts once the set reaches 501 ids and removes the 250 oldest,
                    // leaving 251, so an id older than that window is accepted again.
                    if (receivedMsgIds.size > 500) {
                        val it = receivedMsgIds.iterator()
                        var count = 0
                        while (it.hasNext() && count < 250) {
                            it.next()
                            it.remove()
                            count++
                        }
                        NTLog.i(
                            "NotifyMessage",
                            "isDuplicateMsg: 去重缓存已满，清理 250 条记录，当前剩余 ${receivedMsgIds.size}"
                        )
                    }
                    return false
                } else {
                    NTLog.i("NotifyMessage", "isDuplicateMsg: 重复消息 msgId=$msgId，跳过分发")
                    return true
                }
            }
        }

    }
}
