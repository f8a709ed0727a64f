/*
 * Builds one Request2 for each chat, group, passport, hive, gift and file endpoint. All the
 * builders sit in a stateless companion object. Write calls follow one path: parameters are
 * gathered into a map, a JSONObject or a bean, turned into a JSON string, passed through
 * Encrypt.getEncryptedParams, and that result is posted with RequestFactory.buildPostBody. Read
 * calls instead collect NameValuePair lists for RequestFactory.getWithParams, encrypting or
 * URL-encoding only chosen values first. Two private helpers, messageRefParams and messageParams,
 * give revoke, pin, cancel-pin and send the same message-key layout.
 */
package com.netease.newsreader.chat.request

import android.text.TextUtils
import app.config2.ApiPaths
import app.text2.StringUtils
import app.util3.JsonUtils
import com.netease.newsreader.chat.album.publish.bean.PublishRequestBody
import com.netease.newsreader.chat.session.basic.medianew.list.ChatMediaRepository
import chat.util.IMUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import request.helpers.RequestFactory
import request2.Request2
import com.netease.nr.biz.pc.sync.Encrypt
import http.NameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class ChatRequestApi {
    companion object ChatRequestApiCompanion {
        /**
         * Points at the companion itself, so Java callers can write
         * ChatRequestApi.instance.method() as with a singleton field; it adds no state.
         */
        @JvmField val instance: ChatRequestApiCompanion = this

        /**
         * Wraps the text under the single key "text", so "hi" becomes {"text":"hi"} before
         * encryption; there are no other fields.
         */
        fun postTextMessage(text: String): Request2 {
            val json = JSONObject()
            json.putOpt("text", text)
            val realReqBody = json.toString()
            val encryptsReqBody = Encrypt.getEncryptedParams(realReqBody)
            return RequestFactory.buildPostBody(
                ChatRequestUrls.POST_TEXT_MESSAGE, encryptsReqBody
            )
        }

        /**
         * Same body shape as postTextMessage; only the endpoint differs.
         */
        fun postTextEdit(text: String): Request2 {
            val json = JSONObject()
            json.putOpt("text", text)
            val realReqBody = json.toString()
            val encryptsReqBody = Encrypt.getEncryptedParams(realReqBody)
            return RequestFactory.buildPostBody(
                ChatRequestUrls.POST_TEXT_EDIT, encryptsReqBody
            )
        }

        /**
         * Every nullable string falls back to "", so all six keys are always present in the JSON
         * even for a half-filled form; publicDisplay carries the boolean unchanged.
         */
        fun createGroup(bizType: String?, bizId: String?, name: String?, introduction: String?, icon: String?, isPublic: Boolean): Request2? {
            val params = hashMapOf<String?, Any?>()
            params["bizType"] = bizType ?: ""
            params["bizId"] = bizId ?: ""
            params["name"] = name ?: ""
            params["introduction"] = introduction ?: ""
            params["icon"] = icon ?: ""
            params["publicDisplay"] = isPublic

            val reqBody = JsonUtils.toJsonWithAdapters(params)
            val encryptedParams = Encrypt.getEncryptedParams(reqBody)
            return RequestFactory.buildPostBody(ChatRequestUrls.CREATE_GROUP, encryptedParams)
        }
        /**
         * groupId is required, and the other four values default to "". The invitor's passport
         * goes under "encPassport" here, while applyToJoinGroup sends it as "invitorEncPassport",
         * so keep each key as its endpoint reads it.
         */
        fun acceptGroupInvite(groupId: String, invitorEncPassport: String?, inviteMsgId: String?, inviteNimMsgId: String?, source: String?): Request2 {
            val params = hashMapOf<String?, Any?>()
            params["groupId"] = groupId
            params["encPassport"] = invitorEncPassport ?: ""
            params["msgId"] = inviteMsgId ?: ""
            params["nimMsgId"] = inviteNimMsgId ?: ""
            params["source"] = source ?: ""

            val reqBody = JsonUtils.toJsonWithAdapters(params)
            val encryptedParams = Encrypt.getEncryptedParams(reqBody)
            return RequestFactory.buildPostBody(ChatRequestUrls.ACCEPT_GROUP_INVITE, encryptedParams)
        }

        /**
         * A null groupId becomes "" and a null joinType becomes 0, so the request is still built
         * and carries all five keys.
         */
        fun applyToJoinGroup(groupId: String?, joinType: Int?, joinContent: String?, invitorEncPassport: String?, source: String?): Request2? {
            val params = hashMapOf<String?, Any?>()
            params["groupId"] = groupId ?: ""
            params["joinType"] = joinType ?: 0
            params["joinContent"] = joinContent ?: ""
            params["invitorEncPassport"] = invitorEncPassport ?: ""
            params["source"] = source ?: ""
            val reqBody = JsonUtils.toJsonWithAdapters(params)
            return RequestFactory.buildPostBody(ChatRequestUrls.APPLY_TO_JOIN_GROUP, Encrypt.getEncryptedParams(reqBody))
        }

        /**
         * mute = true sends chatNotify 2 and false sends 1; the map is serialized, encrypted and
         * posted.
         */
        fun setChatNotify(encPassport: String, mute: Boolean): Request2 {
            val params = mapOf(
                "encPassport" to encPassport,
                // 1-接受消息提醒 2-拒绝提醒
                "chatNotify" to (if (mute) 2 else 1),
            )
            return RequestFactory.buildPostBody(
                ChatRequestUrls.SET_CHAT_NOTIFY, Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(params))
            )
        }

        /**
         * Serializes whatever bean it is given, including null, and posts to POST_PUBLISH_REQUEST;
         * createAlbumPublishRequest does the same with a non-null body and the album endpoint.
         */
        fun postPublishRequest(targetReqBean: PublishRequestBody?): Request2 {
            val reBody = JsonUtils.toJsonWithAdapters(targetReqBean)
            return RequestFactory.buildPostBody(
                ChatRequestUrls.POST_PUBLISH_REQUEST, Encrypt.getEncryptedParams(reBody)
            )
        }

        /**
         * No serialization or encryption happens here, so encBody must already be in the encrypted
         * form the target url expects, e.g. the output of Encrypt.getEncryptedParams.
         */
        fun postEncryptedRequest(url: String, encBody: String): Request2? {
            return RequestFactory.buildPostBody(url, encBody)
        }
        /**
         * shield = true sends chatMode 2 and false sends 1, the same 1/2 mapping setChatNotify
         * uses.
         */
        fun setChatMode(encPassport: String, shield: Boolean): Request2 {
            val params = mapOf(
                "encPassport" to encPassport,
                "chatMode" to (if (shield) 2 else 1),
            )
            return RequestFactory.buildPostBody(ChatRequestUrls.SET_CHAT_MODE, Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(params)))
        }

        /**
         * The whole collection is the single value of "encPassports"; an empty collection still
         * yields a request.
         */
        fun queryEncPassports(encPassports: Collection<String>): Request2 {
            val params = mapOf(
                "encPassports" to encPassports
            )
            return RequestFactory.buildPostBody(ChatRequestUrls.QUERY_ENC_PASSPORTS, Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(params)))
        }

        fun queryChatBinding(bizType: String, bizId: String): Request2 {
            val params = mapOf(
                "bizType" to bizType,
                "bizId" to bizId,
            )
            return RequestFactory.buildPostBody(ChatRequestUrls.QUERY_CHAT_BINDING, Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(params)))
        }

        /**
         * Shares messageRefParams with createCancelPinRequest, so both post groupId, msgId and an
         * optional nimMsgId.
         */
        fun revokeMessage(groupId: String, msgId: Int, nimMsgId: String?): Request2 {
            return RequestFactory.buildPostBody(ChatRequestUrls.REVOKE_MESSAGE, Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(
                messageRefParams(groupId, msgId, nimMsgId))))
        }

        /**
         * The map is mutable because nimMsgId is added only when it is non-null and emptyToNull
         * yields a value. For example ("g1", 5, null) gives {groupId: g1, msgId: 5}, and ("g1", 5,
         * "n9") adds nimMsgId: n9.
         */
        private fun messageRefParams(groupId: String, msgId: Int, nimMsgId: String?): Map<String?, Any?> {
            val params = mutableMapOf<String?, Any?>(
                "groupId" to groupId,
                "msgId" to msgId,
            )
            nimMsgId?.emptyToNull()?.let {
                params["nimMsgId"] = it
            }
            return params
        }

        /**
         * All five keys are always sent; action is passed through as the caller's integer without
         * mapping.
         */
        fun reactToMessage(groupId: String, nimMsgId: String, nimClientMsgId: String, emojiName: String, action: Int): Request2 {
            val params = mapOf(
                "groupId" to groupId,
                "emojiName" to emojiName,
                "action" to action,
                "nimMsgId" to nimMsgId,
                "nimClientMsgId" to nimClientMsgId,
            )
            return RequestFactory.buildPostBody(ChatRequestUrls.REACT_TO_MESSAGE, Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(params)))
        }

        /**
         * The cursor is left out when null or empty, so a first page with size 20 sends only
         * groupId and size=20, and later pages add the cursor returned earlier.
         */
        fun getGroupMembers(groupId: String, size: Int, cursor: String?): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("groupId", groupId))
            params.add(NameValuePair("size", size.toString()))
            if (!TextUtils.isEmpty(cursor)) {
                params.add(NameValuePair("cursor", cursor))
            }
            return RequestFactory.getWithParams(ChatRequestUrls.GET_GROUP_MEMBERS, params)
        }

        /**
         * groupId is added even when null; nothing here filters it.
         */
        fun getGroupDetail(groupId: String?): Request2? {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("groupId", groupId))
            return RequestFactory.getWithParams(ChatRequestUrls.GET_GROUP_DETAIL, params)
        }

        /**
         * Unlike getGroupMembers, cursor and nimMsgId are always sent, defaulting to "", and msgId
         * is added even when null.
         */
        fun getGroupMessageHistory(groupId: String?, msgId: String?, nimMsgId: String?, size: Int, cursor: String?): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("groupId", groupId))
            params.add(NameValuePair("cursor", cursor ?: ""))
            params.add(NameValuePair("size", size.toString()))
            params.add(NameValuePair("msgId", msgId))
            params.add(NameValuePair("nimMsgId", nimMsgId ?: ""))
            return RequestFactory.getWithParams(ChatRequestUrls.GET_GROUP_MESSAGE_HISTORY, params)
        }

        fun getGroupSettings(groupId: String?): Request2? {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("groupId", groupId))
            return RequestFactory.getWithParams(ChatRequestUrls.GET_GROUP_SETTINGS, params)
        }

        /**
         * The url is URL-encoded with StringUtils before it becomes a parameter; msgId and chatId
         * go in as given.
         */
        fun getMessageDetail(url: String?, chatId: String, msgId: String): Request2 {
            val urlEncoded = StringUtils.urlEncode(url)
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("url", urlEncoded))
            params.add(NameValuePair("msgId", msgId))
            params.add(NameValuePair("chatId", chatId))
            // chatType is derived from whether chatId parses as an Int. "12345" parses, so
            // chatType is 2. "abc", or "9999999999" which overflows Int, throws, the exception is
            // swallowed and chatType stays 1.
            var isPrivate = true
            try {
                chatId.toInt()
                isPrivate = false
            } catch (e: Exception) {
                // ignore
            }
            // 1-私信 2-群聊
            params.add(NameValuePair("chatType", if (isPrivate) "1" else "2"))
            return RequestFactory.getWithParams(ChatRequestUrls.GET_MESSAGE_DETAIL, params)
        }

        /**
         * The path comes from ApiPaths.TargetPaths rather than ChatRequestUrls; both values are
         * added even when null.
         */
        fun getTargetInfo(targetId: String?, targetType: String?): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("targetId", targetId))
            params.add(NameValuePair("targetType", targetType))
            return RequestFactory.getWithParams(ApiPaths.TargetPaths.TARGET_INFO, params)
        }

        /**
         * The gift panel's list for a target, e.g. a user or a group.
         */
        fun giftListRequest(targetId: String?, targetType: String?): Request2 {
            // Same two parameters as getTargetInfo, posted to the gift list endpoint instead.
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("targetId", targetId))
            params.add(NameValuePair("targetType", targetType))
            return RequestFactory.getWithParams(ChatRequestUrls.GIFT_LIST, params)
        }

        /**
         * When isInvite is null the filter is omitted entirely; otherwise it is sent as "true" or
         * "false".
         */
        fun getGroupInvites(groupId: String, isInvite: Boolean? = null): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("groupId", groupId))
            if (isInvite != null) {
                params.add(NameValuePair("isInvite", isInvite.toString()))
            }
            return RequestFactory.getWithParams(ChatRequestUrls.GET_GROUP_INVITES, params)
        }

        /**
         * A null passport becomes "" and is URL-encoded with the one-argument URLEncoder.encode,
         * which uses the platform default charset; getGroupList and getJoinedGroupList build their
         * parameter the same way.
         */
        fun getEncPassportInfo(encPassport: String?): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("targetEncPassport", URLEncoder.encode(encPassport ?: "")))
            return RequestFactory.getWithParams(ChatRequestUrls.GET_ENC_PASSPORT_INFO, params)
        }

        fun getGroupList(encPassport: String?): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("targetEncPassport", URLEncoder.encode(encPassport ?: "")))
            return RequestFactory.getWithParams(ChatRequestUrls.GET_GROUP_LIST, params)
        }

        fun getJoinedGroupList(encPassport: String?): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("targetEncPassport", URLEncoder.encode(encPassport ?: "")))
            return RequestFactory.getWithParams(ChatRequestUrls.GET_JOINED_GROUP_LIST, params)
        }
        fun getGroupBrief(groupId: String): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("groupId", groupId))
            return RequestFactory.getWithParams(ChatRequestUrls.GET_GROUP_BRIEF, params)
        }

        /**
         * Hive info lives under ApiPaths.HivePaths, while the hive's group list in
         * getHiveChatGroupList uses ChatRequestUrls; both pass hiveCode as given.
         */
        fun getHiveInfo(hiveCode: String?): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("hiveCode", hiveCode))
            return RequestFactory.getWithParams(ApiPaths.HivePaths.HIVE_INFO, params)
        }

        fun getHiveChatGroupList(hiveCode: String?): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("hiveCode", hiveCode))
            return RequestFactory.getWithParams(ChatRequestUrls.GET_HIVE_GROUP_LIST, params)
        }

        /**
         * The raw passport is first encrypted with IMUtils.encryptParams and then URL-encoded as
         * UTF-8, so reserved characters in the encrypted value are escaped in the query. bizType
         * is added only when it is neither null nor empty.
         */
        fun getPassportInfo(passport: String, bizType: String?): Request2 {
            val url = ChatRequestUrls.GET_PASSPORT_INFO
            val params = arrayListOf<NameValuePair>()

            val realPassport = IMUtils.encryptParams(passport)
            params.add(NameValuePair("encPassport", URLEncoder.encode(realPassport, StandardCharsets.UTF_8.name())))
            if (!bizType.isNullOrEmpty()) {
                params.add(NameValuePair("bizType", bizType))
            }
            return RequestFactory.getWithParams(url, params)
        }

        /**
         * Derives encPassport exactly as getPassportInfo does, but never sends bizType.
         */
        fun getPassportStatus(passport: String): Request2 {
            return RequestFactory.getWithParams(
                ChatRequestUrls.GET_PASSPORT_STATUS,
                listOf(NameValuePair("encPassport", URLEncoder.encode(IMUtils.encryptParams(passport), StandardCharsets.UTF_8.name())))
            )
        }

        /**
         * All three values are required and always sent.
         */
        fun getMessageReactions(groupId: String, nimMsgId: String, emojiName: String): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("groupId", groupId))
            params.add(NameValuePair("emojiName", emojiName))
            params.add(NameValuePair("nimMsgId", nimMsgId))
            return RequestFactory.getWithParams(ChatRequestUrls.GET_MESSAGE_REACTIONS, params)
        }

        fun getGroupSummary(groupId: String?): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("groupId", groupId))
            return RequestFactory.getWithParams(ChatRequestUrls.GET_GROUP_SUMMARY, params)
        }

        /**
         * Although this records a skip, it is a GET: skipId, msgInfo and assistant are each
         * encrypted with Encrypt.getEncryptedParams and then URL-encoded on their own, while
         * skipType goes in plain. The path comes from ApiPaths.SkipPaths.
         */
        fun postSkipRecord(skipId: String, skipType: String, msgInfo: String, assistant: String): Request2 {
            val params = arrayListOf<NameValuePair>()
            params.add(NameValuePair("skipId", URLEncoder.encode(Encrypt.getEncryptedParams(skipId))))
            params.add(NameValuePair("skipType", skipType))
            params.add(NameValuePair("msgInfo", URLEncoder.encode(Encrypt.getEncryptedParams(msgInfo))))
            params.add(NameValuePair("assistant", URLEncoder.encode(Encrypt.getEncryptedParams(assistant))))

            return RequestFactory.getWithParams(ApiPaths.SkipPaths.SKIP_RECORD, params)
        }

        /**
         * chatType is sent as the numeric string from value(), and conversationReadTime as the
         * decimal string of the Long, e.g. 1700000000000 stays exactly that string.
         */
        fun reportReadTime(chatId: String, chatType: InstantChatType, conversationReadTime: Long): Request2 {
            return RequestFactory.getWithParams(
                ChatRequestUrls.REPORT_READ_TIME,
                listOf(
                    NameValuePair("chatId", chatId),
                    NameValuePair("chatType", chatType.value().toString()),
                    NameValuePair("conversationReadTime", conversationReadTime.toString()),
                )
            )
        }

        /**
         * groupId defaults to "" and msgId to 0. nimMsgId and nimClientMsgId are added only when
         * non-null, and unlike messageRefParams an empty string is still sent. action is always
         * included.
         */
        fun updateMessageAction(groupId: String?, msgId: Int?, nimMsgId: String?, nimClientMsgId: String?, action: Int): Request2 {
            val params = hashMapOf<String?, Any?>()
            params["groupId"] = groupId ?: ""
            params["msgId"] = msgId ?: 0
            nimMsgId?.also { params["nimMsgId"] = it }
            nimClientMsgId?.also { params["nimClientMsgId"] = it }
            params["action"] = action
            val reqBody = JsonUtils.toJsonWithAdapters(params)
            return RequestFactory.buildPostBody(ChatRequestUrls.UPDATE_MESSAGE_ACTION, Encrypt.getEncryptedParams(reqBody))
        }

        /**
         * Reports the read as an encrypted POST with chatType as an Int, whereas reportReadTime
         * sends its values as GET query strings.
         */
        fun reportMessageRead(chatType: Int, chatId: String, nimMsgId: String): Request2 {
            val params = mutableMapOf<String, Any?>()
            params["chatType"] = chatType
            params["chatId"] = chatId
            params["nimMsgId"] = nimMsgId
            return RequestFactory.buildPostBody(ChatRequestUrls.REPORT_MESSAGE_READ, Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(params)))
        }

        /**
         * One upload record of the group album: the body is serialized, encrypted and posted.
         */
        fun createAlbumPublishRequest(body: PublishRequestBody): Request2 {
            return RequestFactory.buildPostBody(ChatRequestUrls.NC_CHAT_GROUP_ALBUM_PUBLISH, Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(body)))
        }

        /**
         * Pins a group message for every member; cancel takes it down again.
         */
        fun createPinRequest(groupId: String, msgId: Int, msgBody: String, nimMsgId: String, nimClientMsgId: String): Request2 {
            // Uses the same messageParams body as sendGroupMessage, so pinning and sending post
            // identical JSON and differ only by endpoint.
            return RequestFactory.buildPostBody(ChatRequestUrls.PIN_MESSAGE, Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(
                messageParams(groupId, msgId, msgBody, nimMsgId, nimClientMsgId))))
        }

        /**
         * Uses messageRefParams, so unlike pinning there is no msgBody or nimClientMsgId, and
         * nimMsgId is optional.
         */
        fun createCancelPinRequest(groupId: String, msgId: Int, nimMsgId: String?): Request2 {
            return RequestFactory.buildPostBody(ChatRequestUrls.CANCEL_PIN_MESSAGE, Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(
                messageRefParams(groupId, msgId, nimMsgId))))
        }

        fun sendGroupMessage(groupId: String, msgId: Int, msgBody: String, nimMsgId: String, nimClientMsgId: String): Request2 {
            return RequestFactory.buildPostBody(ChatRequestUrls.SEND_GROUP_MESSAGE, Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(
                messageParams(groupId, msgId, msgBody, nimMsgId, nimClientMsgId))))
        }

        /**
         * All five keys are always present and nimMsgId is required, unlike the optional nimMsgId
         * of messageRefParams.
         */
        private fun messageParams(groupId: String, msgId: Int, msgBody: String, nimMsgId: String, nimClientMsgId: String) = mapOf(
            "groupId" to groupId,
            "msgBody" to msgBody,
            "msgId" to msgId,
            "nimMsgId" to nimMsgId,
            "nimClientMsgId" to nimClientMsgId,
        )

        /**
         * Each ChatMediaData becomes one object in the "file" array, holding url, msgId, chatId
         * and chatType. The body is built with org.json instead of JsonUtils, and the
         * JSONException that put may throw is declared for Java callers.
         */
        @Throws(JSONException::class)
        fun sendMediaFiles(urls: List<ChatMediaRepository.ChatMediaData>): Request2 {
            val jsonArr = JSONArray()
            urls.forEach {
                jsonArr.put(
                    JSONObject().apply {
                        // The safe cast means a message whose content is not a File is still
                        // listed, with url "" instead of failing.
                        put("url", (it.msg.contentBean as? InstantMessageContentBean.File)?.url ?: "")
                        put("msgId", it.msg.msgId)
                        put("chatId", it.msg.chatId)
                        // Same rule as getMessageDetail: a chatId that parses as an Int gives
                        // chatType 2, and anything else, including an out-of-range number, gives
                        // 1.
                        var isPrivate = true
                        try {
                            it.msg.chatId.toInt()
                            isPrivate = false
                        } catch (_: Exception) {
                        }
                        // 1-私信 2-群聊
                        put("chatType", if (isPrivate) 1 else 2)
                    }
                )
            }
            val jsonObj = JSONObject()
            jsonObj.put("file", jsonArr)
            val realReqBody = jsonObj.toString()
            return RequestFactory.buildPostBody(ChatRequestUrls.SEND_MEDIA_FILES, Encrypt.getEncryptedParams(realReqBody))
        }

        /**
         * Each string becomes {"url": it} inside the "file" array. For example ["a", "b"] gives
         * {"file":[{"url":"a"},{"url":"b"}]}, and an empty list gives {"file":[]}.
         */
        @Throws(JSONException::class)
        fun sendFileUrls(urls: List<String>): Request2 {
            val jsonArr = JSONArray()
            urls.forEach {
                jsonArr.put(
                    JSONObject().apply {
                        put("url", it)
                    }
                )
            }
            val jsonObj = JSONObject()
            jsonObj.put("file", jsonArr)
            val realReqBody = jsonObj.toString()
            return RequestFactory.buildPostBody(ChatRequestUrls.SEND_FILE_URLS, Encrypt.getEncryptedParams(realReqBody))
        }

        /**
         * No query parameters are sent; the empty list only satisfies getWithParams.
         */
        fun createSocketAddressRequest(): Request2 {
            return RequestFactory.getWithParams(ChatRequestUrls.SOCKET_ADDRESS, arrayListOf())
        }

        /**
         * clawInfoJson is parsed into a JSONObject so that it nests as an object rather than an
         * escaped string. Text that is not a JSON object makes that constructor throw
         * JSONException before any request is built. The path comes from ApiPaths.ClawPaths.
         */
        fun updateClawInfo(editClawUserId: String, clawInfoJson: String): Request2 {
            val reqBody = JSONObject()
            reqBody.putOpt("editClawUserId", editClawUserId)
            reqBody.putOpt("clawInfo", JSONObject(clawInfoJson))
            val realBody = reqBody.toString()
            val encryptedParams = Encrypt.getEncryptedParams(realBody)
            return RequestFactory.buildPostBody(ApiPaths.ClawPaths.CLAW_INFO, encryptedParams)
        }
    }
}
