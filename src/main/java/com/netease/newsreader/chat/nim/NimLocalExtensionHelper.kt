/*
 * Reads and writes a message's local extension, which is stored as JSON. Each setter parses the
 * current extension, copies it with one field changed, serializes it, sets it on the message
 * object and passes it to NimMessageServiceController.updateMessageLocalExtension. The self-react
 * emoji list is also kept in an in-memory cache keyed by messageClientId, which reads prefer over
 * the stored JSON.
 */
package com.netease.newsreader.chat.nim

import android.text.TextUtils

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

import app.util3.JsonUtils

object NimLocalExtensionHelper {

    /**
     * Holds each list exactly as saved, duplicates included; entries are only added or replaced
     * here.
     */
    private val selfReactEmojiCache: MutableMap<String, List<String>> = LinkedHashMap()

    fun getNimLocalExtension(message: V2NIMMessage?): NimLocalExtension {
        // Falls back to a default extension whenever fromJsonClass returns null, for example when
        // the message has no extension.
        return JsonUtils.fromJsonClass(message?.localExtension, NimLocalExtension::class.java)
            ?: NimLocalExtension()
    }


    // 消息状态
    fun getMessageStatus(message: V2NIMMessage?): InstanceMessageStatus? {
        return getNimLocalExtension(message).msgStatus
    }


    fun setMessageStatus(
        message: V2NIMMessage?,
        msgStatus: InstanceMessageStatus,
        callback: NimCallback<V2NIMMessage>? = null
    ) {
        // copy keeps every other stored field, so setters do not clobber each other's values.
        updateLocalExtension(message, getNimLocalExtension(message).copy(msgStatus = msgStatus), callback)
    }


    // 进度
    fun setProgress(message: V2NIMMessage?, progress: Float) {
        updateLocalExtension(message, getNimLocalExtension(message).copy(msgUploadProgress = progress))
    }


    // 本地媒体
    fun setLocalMedia(message: V2NIMMessage?, localMedia: String) {
        updateLocalExtension(message, getNimLocalExtension(message).copy(localMedia = localMedia))
    }


    // 从默认表情中随机选取3个作为随机展示表情
    fun exposeDefaultReactEmojis(message: V2NIMMessage?) {
        // Picks 3 of the 6 distinct labels in random order, so the result never repeats a label.
        val emojis =
            listOf("比心", "好的", "加1", "赞", "太6啦", "哈哈").shuffled().take(3)
        setRandomExposedEmojiList(message, emojis)
    }

    // 随机展示表情
    fun setRandomExposedEmojiList(
        message: V2NIMMessage?,
        randomExposedEmojiList: List<String>,
        callback: NimCallback<V2NIMMessage>? = null
    ) {
        updateLocalExtension(
            message,
            getNimLocalExtension(message).copy(randomExposedReactEmojiList = randomExposedEmojiList),
            callback
        )
    }

    fun getRandomExposedEmojiList(message: V2NIMMessage?): List<String> {
        return getNimLocalExtension(message).randomExposedReactEmojiList ?: emptyList()
    }


    fun addSelfReactEmoji(
        message: V2NIMMessage?,
        emojiName: String?,
        callback: NimCallback<V2NIMMessage>? = null
    ) {
        if (TextUtils.isEmpty(emojiName)) {
            return
        }
        // Reading through the cache lets back-to-back adds see each other before the stored JSON
        // catches up.
        val selfReactEmojiList = getSelfReactEmojiList2(message).toMutableList()
        // Duplicates can build up here: with a cache of ["赞"], adding "赞" caches ["赞","赞"] but
        // stores ["赞"].
        selfReactEmojiList.add(emojiName ?: "")
        saveSelfReactEmojiList(message, selfReactEmojiList, callback)
    }

    fun removeSelfReactEmoji(
        message: V2NIMMessage?,
        emojiName: String?,
        callback: NimCallback<V2NIMMessage>? = null
    ) {
        if (TextUtils.isEmpty(emojiName)) {
            return
        }
        val originSelfReactEmojiList = getSelfReactEmojiList2(message)
        NTLog.i(
            "NimLocalExtensionHelper",
            "removeSelfReactEmojiList ${message.hashCode()} emojiName:${emojiName} originSelfReactEmojiList:$originSelfReactEmojiList"
        )
        val selfReactEmojiList = originSelfReactEmojiList.toMutableList()
        // Removes every occurrence, so a duplicated entry disappears in one call.
        selfReactEmojiList.removeAll { it == emojiName }
        saveSelfReactEmojiList(
            message,
            selfReactEmojiList,
            callback
        )
    }

    fun getSelfReactEmojiList2(message: V2NIMMessage?): List<String> {
        // 优先使用内存中缓存的列表
        val selfReactEmojiList = (if (message?.messageClientId.isNullOrEmpty()) {
            getNimLocalExtension(message).selfReactEmojiList
        } else if (selfReactEmojiCache.containsKey(message?.messageClientId)) {
            selfReactEmojiCache[message?.messageClientId]
        } else {
            getNimLocalExtension(message).selfReactEmojiList
        }) ?: emptyList()
        NTLog.i(
            "NimLocalExtensionHelper",
            "getSelfReactEmojiList ${message?.hashCode()} ${selfReactEmojiList}"
        )
        return selfReactEmojiList
    }

    fun containsSelfReactEmoji(message: V2NIMMessage?, emojiNameOrigin: String?): Boolean {
        // Strips the brackets, so "[赞]" is looked up as "赞"; addSelfReactEmoji does not strip
        // them.
        val emojiName = emojiNameOrigin?.replace("[", "")?.replace("]", "")
        return message != null && !TextUtils.isEmpty(emojiName) && getSelfReactEmojiList2(message).contains(emojiName)
    }

    fun saveSelfReactEmojiList(
        message: V2NIMMessage?,
        selfReactEmojiList: List<String>,
        callback: NimCallback<V2NIMMessage>?,
    ) {
        // The cache is updated before persisting, so reads see the new list right away, whatever
        // the later update's outcome.
        message?.messageClientId?.let {
            selfReactEmojiCache[it] = selfReactEmojiList
        }
        updateLocalExtension(
            message,
            getNimLocalExtension(message).copy(selfReactEmojiList = selfReactEmojiList.toSet().toList()),
            callback
        )
    }

    fun updateLocalExtension(
        message: V2NIMMessage?,
        localExtension: NimLocalExtension,
        callback: NimCallback<V2NIMMessage>? = null,
    ) {
        val localExtensionJson = JsonUtils.toJsonWithAdapters(localExtension)
        saveLocalExtension(message, localExtensionJson, callback)
    }

    fun saveLocalExtension(
        message: V2NIMMessage?,
        localExtension: String?,
        callback: NimCallback<V2NIMMessage>?,
    ) {
        // A null message is a no-op, and the callback is then never invoked.
        message?.run {
            // Set on the in-memory object first, so later reads of this message see the new JSON
            // without waiting for the service.
            setLocalExtension(localExtension)
            NimMessageServiceController.updateMessageLocalExtension(this, localExtension, callback)
        }
    }

}
