/*
 * Converts between NIM SDK messages and the app's InstantMessageBean, and classifies or measures
 * local media files. toInstantMessage passes the attachment raw, callback extension and server
 * extension to buildInstantMessage. That function parses a body, either from serverExt for
 * text-type stream messages or from the attachment raw otherwise, and then overlays msgId,
 * content, extraInfo, streaming, quickEntrance, send time and status. toInstantMessage then adds
 * status, progress and media from the local extension. toNimMessage goes the other way and may
 * cache the created message on the bean. The media helpers read image bounds or extract a video
 * frame and metadata.
 */
package com.netease.newsreader.chat.nim

import android.graphics.BitmapFactory
import android.net.Uri
import app.util3.JsonUtils
import chat.media.ChatMediaUtils
import com.google.gson.reflect.TypeToken
import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo
import com.netease.community.App
import com.netease.community.modules.publish.frame.saveBitmapToFile
import com.netease.community.modules.publish.frame.VideoFrameExtractor
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat_api.InstantMessageHelper
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.QuickEntranceItem
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.newsreader.support.socket.bean.NTESocketBean
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageCreator
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import com.netease.nimlib.sdk.v2.notification.V2NIMCustomNotification
import org.json.JSONObject

/**
 * Later steps only overwrite fields of ret0, so they are all skipped when the body parse yields
 * null.
 */
private fun buildInstantMessage(
    attachRaw: String?,
    callbackExt: String?,
    serverExt: String?,
    nimMessage: V2NIMMessage?
): InstantMessageBean? {

    val isStream =
        nimMessage?.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT

    val ret0 = if (isStream) {
        // The !! holds because isStream is true only when nimMessage is non-null; a null message
        // gives a null messageType, which never equals TEXT.
        parseStreamMessage(serverExt, nimMessage!!)
    } else {
        JsonUtils.fromJsonExposedOnly(attachRaw, InstantMessageBean::class.java)
    }

    // callbackExt 中的 msgId 和 modifyContent 覆盖到消息上
    callbackExt?.emptyToNull()?.let { callbackExt2 ->
        JsonUtils.fromJsonToken(
            callbackExt2,
            object : TypeToken<NGBaseDataBean<InstantMessageBean>>() {}
        ).let { ret100 ->
            (ret100?.data?.msgId ?: 0).let { msgId ->
                if (msgId > 0) {
                    // A missing or zero msgId in callbackExt keeps the value parsed from the body.
                    ret0?.msgId = msgId
                }
            }
            ret100?.data?.modifyContent?.emptyToNull()?.let { data100Mod ->
                ret0?.content(data100Mod)
            }
        }
    }

    serverExt?.emptyToNull()?.let { ext ->
        try {
            // Any exception thrown in this block skips the remaining steps here, but values
            // already set on ret0 stay.
            with(JSONObject(ext)) {
                optJSONObject("extraInfo")?.also { extraInfo ->
                    ret0?.extraInfo(extraInfo.toString())
                    // the reactions the server counts (as the socket's applyExtraInfo reads them)
                    ret0?.reactEmojiList = JsonUtils.fromJson(extraInfo.optString("reactEmoji"),
                        object : TypeToken<List<InstantMessageExtraInfo.ReactEmojiData>>() {})
                }
                // Stream messages take streaming from the markers in parseStreamMessage, so
                // serverExt's streaming field must not override it.
                if (!isStream) {
                    optInt("streaming", 0).let { streaming ->
                        if (streaming > 0) {
                            ret0?.streaming(streaming)
                        }
                    }
                }
                // optString gives "" when the key is absent.
                optString("quickEntrance").let { quickEntrance ->
                    quickEntrance.emptyToNull()?.let { quickEntrance100 ->
                        JsonUtils.fromJsonToken(
                            quickEntrance100,
                            object : TypeToken<List<QuickEntranceItem>>() {}
                        )?.let { quickEntrance101 ->
                            ret0?.quickEntrance(quickEntrance101)
                        }
                    }
                }
            }
        } catch (_: Throwable) {
            // 解析失败时忽略
        }
    }

    ret0?.nimMessage = nimMessage
    // createTime becomes the send time only when it is positive, so a zero time keeps any time
    // parsed from the body.
    if (null != nimMessage && nimMessage.createTime > 0) {
        ret0?.sendTime(nimMessage.createTime)
    }

    // The status falls back to UNREAD when the local extension holds none.
    return InstantMessageHelper.buildMessageWithStatus(
        ret0,
        NimLocalExtensionHelper.getMessageStatus(nimMessage) ?: InstanceMessageStatus.UNREAD,
        false
    )
}

private val supportedAudioTypes =
    arrayOf(
        ".mp3",
        ".m4a",
        ".wav",
        ".aac",
    )

/**
 * The match is a case-insensitive suffix test, so "Song.MP3" matches but a name without the dot,
 * such as "song_mp3", does not.
 */
fun String.isAudioFileName(): Boolean = supportedAudioTypes.any {
    endsWith(it, true)
}

private val supportedMediaTypes =
    arrayOf(".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp", ".heif", ".heic")

private val supportedMediaVideoTypes =
    arrayOf(".mp4", ".mov", ".3gp")

/**
 * Only the header is read because inJustDecodeBounds is set, so no bitmap is allocated; a file
 * that cannot be decoded gives non-positive dimensions and false.
 */
fun BaseChatMsgLocalMediaBean.isDecodableImage(): Boolean {
    // 通过能否读取到图片尺寸判断图片是否可解码
    return BitmapFactory.Options().also {
        it.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mediaUriOrPath, it)
    }.run {
        outWidth > 0 && outHeight > 0
    }
}

fun String.isImageFileName(): Boolean =
    supportedMediaTypes.any { endsWith(it, true) }

fun String.isVideoFileName(): Boolean =
    supportedMediaVideoTypes.any { endsWith(it, true) }

fun BaseChatMsgLocalMediaBean.isVideoMedia() = mediaName.isVideoFileName()

/**
 * Unlike isDecodableImage, this stores the decoder's dimensions without checking them, so an
 * undecodable file gets non-positive width and height.
 */
fun BaseChatMsgLocalMediaBean.fillMediaSize() {
    BitmapFactory.Options().also {
        it.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mediaUriOrPath, it)
    }.run {
        this@fillMediaSize.mediaWidth = outWidth
        this@fillMediaSize.mediaHeight = outHeight
    }
}

/**
 * The cover comes from the frame at position 0. If extraction or saving yields null, mediaCoverUri
 * keeps its old value.
 */
fun BaseChatMsgLocalMediaBean.fillVideoMetadata() {
    VideoFrameExtractor(Uri.parse(mediaUriOrPath), true).run {
        extractOriginalSizeFrame(0)?.let { bitmap ->
            bitmap.saveBitmapToFile(App.getInstance())
        }?.also { frameFile ->
            this@fillVideoMetadata.mediaCoverUri = Uri.fromFile(frameFile).toString()
        }

        this@fillVideoMetadata.mediaWidth = getWidth()?.toInt() ?: 0
        this@fillVideoMetadata.mediaHeight = getHeight()?.toInt() ?: 0
        // Missing sizes become 0. The duration is divided by 1000, so 12500 becomes 12.5f.
        this@fillVideoMetadata.mediaLength = (getDuration() ?: 0L) / 1000f
    }
}

/**
 * Returns null when serverExt is empty, has no msgContent, or anything throws. Otherwise the
 * body's content "text" is replaced with the current stream text.
 */
private fun parseStreamMessage(
    serverExt: String?,
    nimMessage: V2NIMMessage,
): InstantMessageBean? {
    // 消息体在 serverExt 的 msgContent 中
    return try {
        serverExt?.emptyToNull()?.let { JSONObject(it) }?.let { serverExtObj ->
            serverExtObj.optString("msgContent").takeIf { it.isNotEmpty() }?.let {
                JsonUtils.fromJsonExposedOnly(
                    it,
                    InstantMessageBean::class.java
                )
            }
        }?.also { msgBody: InstantMessageBean ->
            val currentContent = nimMessage.text ?: ""
            // substringAfter returns the whole string when the start marker is missing. So plain
            // "Hi" stays "Hi", and "<nimStreamStart>Hi<nimStreamEnd>" also gives "Hi".
            val currentStreamText = currentContent.substringAfter("<nimStreamStart>")
                .substringBefore("<nimStreamEnd>")

            // The other fields of a JSON-object content are kept and only "text" is replaced. A
            // content that is not a JSON object falls to the catch and is reduced to a single text
            // field.
            try {
                (msgBody.content?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
                    ?: JSONObject()).also { jsonObj ->
                    jsonObj.put("text", currentStreamText)
                    msgBody.content(jsonObj.toString())
                }
            } catch (e: Throwable) {
                msgBody.content(JSONObject().apply {
                    put("text", currentStreamText)
                }.toString())
            }

            getStreamStatus(currentContent).also { streamStatus ->
                msgBody.streaming(if (streamStatus == 1 && currentStreamText.isNotEmpty()) {
                    // 状态 1 但已有流内容时, 按 0 处理
                    0
                } else {
                    streamStatus
                })
            }
        }
    } catch (e: Throwable) {
        null
    }
}

/**
 * The start marker must be at index 0, while the end marker may appear anywhere.
 * "<nimStreamStart>" gives 1, "<nimStreamStart>ab" gives 2, "<nimStreamStart>ab<nimStreamEnd>"
 * gives 4, and "ab<nimStreamEnd>" gives 0.
 */
private fun getStreamStatus(content: String?): Int {
    return if (content.isNullOrEmpty()) {
        0
    } else {
        val currentContent = content
        val isStart = currentContent.startsWith("<nimStreamStart>")
        val isEnd = currentContent.contains("<nimStreamEnd>")
        val currentStreamText = currentContent.substringAfter("<nimStreamStart>")
            .substringBefore("<nimStreamEnd>")

        // Both alternatives need start and end, so the text check does not matter and any
        // start-plus-end content yields 4.
        if ((isStart && isEnd && currentStreamText.isNotEmpty()) || (isStart && isEnd && currentStreamText.isEmpty())) {
            // 有开始和结束标记
            4
        } else if (isStart && !isEnd && currentStreamText.isEmpty()) {
            // 只有开始标记, 尚无内容
            1
        } else if (isStart && !isEnd && currentStreamText.isNotEmpty()) {
            // 只有开始标记, 已有内容
            2
        } else {
            0
        }
    }
}

/**
 * Only Exception is caught here; an Error from getAttachment still propagates.
 */
private fun V2NIMMessage.getAttachmentRaw(): String? {
    return try {
        attachment?.raw
    } catch (e: Exception) {
        // getAttachment() 可能抛出异常
        null
    }
}

/**
 * The local extension is applied after buildInstantMessage, so a local msgStatus replaces the
 * status chosen there.
 */
fun V2NIMMessage.toInstantMessage(): InstantMessageBean? {
    val ret: InstantMessageBean? = buildInstantMessage(
        getAttachmentRaw(),
        callbackExtension,
        serverExtension,
        this
    )

    NimLocalExtensionHelper.getNimLocalExtension(this).also { localExt ->
        localExt.msgStatus?.let {
            ret?.msgStatus(it)
        }
        // Progress is always written, so a message with no local upload progress gets 0f rather
        // than any earlier value.
        ret?.progress(localExt.msgUploadProgress ?: 0f)
        // An empty local media string is ignored, which lets the ChatMediaUtils lookup below run.
        localExt.localMedia?.takeIf { media -> media.isNotEmpty() }?.let {
            ret?.mediaData(it)
        }
    }

    // 没有 mediaData 时从本地媒体中查找
    ret?.takeIf { it.mediaData.isNullOrEmpty() }?.also { bean ->
        ChatMediaUtils.findLocalMediaBean(bean)?.also { localMedia ->
            bean.mediaData(JsonUtils.toJsonWithAdapters(localMedia))
        }
    }

    return ret
}

/**
 * With forceUpdate, a fresh custom message is built from the bean's exposed JSON and cached on the
 * bean. Otherwise the cached message is reused, and a message created because none was cached is
 * not stored.
 */
fun InstantMessageBean.toNimMessage(
    forceUpdate: Boolean = false,
): V2NIMMessage {
    val createdNew = forceUpdate
    val nimMessage = if (createdNew) {
        V2NIMMessageCreator.createCustomMessage(null, JsonUtils.toExposedJson(this))
            .also {
                this.nimMessage = it
            }
    } else {
        this.nimMessage ?: V2NIMMessageCreator.createCustomMessage(
            null,
            JsonUtils.toExposedJson(this)
        )
    }

    // subType is set on every call, including on a reused message.
    nimMessage.subType = msgType

    return nimMessage
}

/**
 * Returns null when the content parses to null. Otherwise only packId, business, body and command
 * are copied into a new bean marked fromNIM.
 */
fun V2NIMCustomNotification.toSocketBean(): NTESocketBean? {
    return JsonUtils.fromJsonClass(
        content,
        NTESocketBean::class.java
    )?.let {
        NTESocketBean.newBuilder().setPackId(it.packId).setBusiness(it.business)
            .setBody(it.body).setCommand(it.command).setFromNIM(true).build()
    }
}

/**
 * Builds a diagnostic dump of the message fields. An attachment failure shows "NPE_on_getRaw", and
 * any other Throwable turns the whole result into an error string.
 */
fun V2NIMMessage.describeMessage(): String {
    return try {
        fun describeRaw() = try {
            attachment?.raw
        } catch (_: Exception) {
            "NPE_on_getRaw"
        }

        (this.toString() + "\n" +
                "conversationId=" + conversationId + "\n" +
                "hashCode=" + hashCode() + "\n" +
                "subType=" + subType + "\n" +
                "localExtension:" + localExtension + "\n" +
                "serverExtension:" + serverExtension + "\n" +
                "callbackExtension:" + callbackExtension + "\n" +
                "attachment:" + describeRaw())
            .let {
                // The text is appended only for text-type messages, which are the ones whose text
                // carries the stream markers.
                if (messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT) {
                    "$it\ngetText:$text"
                } else {
                    it
                }
            }
    } catch (e: Throwable) {
        "toStringEx error: " + e.message
    }
}

/**
 * The helpers above by class name, for Java callers and for callers that write
 * ChatMessageUtils.isVideoMedia(bean) rather than bean.isVideoMedia().
 */
object ChatMessageUtils {
    @JvmStatic fun isAudioFileName(name: String) = name.isAudioFileName()
    @JvmStatic fun isImageFileName(name: String) = name.isImageFileName()
    @JvmStatic fun isVideoFileName(name: String) = name.isVideoFileName()
    @JvmStatic fun isDecodableImage(bean: BaseChatMsgLocalMediaBean) = bean.isDecodableImage()
    @JvmStatic fun isVideoMedia(bean: BaseChatMsgLocalMediaBean) = bean.isVideoMedia()
    @JvmStatic fun fillMediaSize(bean: BaseChatMsgLocalMediaBean) = bean.fillMediaSize()
    @JvmStatic fun fillVideoMetadata(bean: BaseChatMsgLocalMediaBean) = bean.fillVideoMetadata()
    @JvmStatic fun toInstantMessage(message: V2NIMMessage) = message.toInstantMessage()
    /**
     * This is the same conversion as toInstantMessage, offered under a second name.
     */
    @JvmStatic fun messageToInstantMessage(message: V2NIMMessage) = message.toInstantMessage()
    /**
     * JvmOverloads also gives Java a one-argument overload with forceUpdate set to false.
     */
    @JvmStatic @JvmOverloads
    fun toNimMessage(bean: InstantMessageBean, forceUpdate: Boolean = false) = bean.toNimMessage(forceUpdate)
}
