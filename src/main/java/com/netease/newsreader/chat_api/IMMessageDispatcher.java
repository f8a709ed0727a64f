/*
 * Receives socket packages for the "chat" key and routes each by command type to a handler. Each
 * handler parses the JSON body, updates stored messages through IM.saveMessages or
 * IM.modifyMessage, notifies the per-chat listeners in chatCallbacks, and sends acknowledgement
 * packages back over the socket. Handlers that save or modify messages dispatch from inside the
 * completion callbacks, so listeners see the stored versions. Static helpers turn server messages
 * into their local received form and apply extra-info JSON to a message. Push and offline-sync
 * messages are stored and acked whether or not a listener is registered for their chat.
 */
package com.netease.newsreader.chat_api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.login.LogoutDialogActivity;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.newsreader.chat.list.ConversationManager;
import com.netease.newsreader.chat.nim.NimController;
import com.netease.newsreader.chat.nim.NimConversationManager;
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper;
import com.netease.newsreader.chat.util.ChatFileHelper;
import com.netease.newsreader.chat_api.bean.biz.IMCommandType;
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus;
import com.netease.newsreader.chat_api.bean.biz.InstantChatType;
import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo;
import com.netease.newsreader.chat_api.bean.biz.InstantMessageLabel;
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType;
import com.netease.newsreader.chat_api.bean.socket.AckPackageBean;
import com.netease.newsreader.chat_api.bean.socket.InstantChatStatusBean;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageUpdateBean;
import com.netease.newsreader.chat_api.bean.socket.SyncOfflineMessageBean;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.socket.NTESocketManager;
import com.netease.newsreader.support.socket.bean.NTESocketBean;

import app.util3.JsonUtils;

import request.helpers.ResponseCodeChecker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * IM消息分发器
 */
public class IMMessageDispatcher implements NTESocketManager.PackageListener {

    /**
     * 每个ChatId对应的IM消息回调
     */
    private final Map<String, IM.MessageListener<InstantMessageBean>> chatCallbacks = new ConcurrentHashMap<>();
    /**
     * Per-chat listeners read by dispatchPushedMessages, which mirrors NOTIFICATION-type messages
     * to them alongside the chat's own listener.
     */
    private final Map<String, IM.MessageListener<InstantMessageBean>> notifyCallbacks = new ConcurrentHashMap<>();

    /**
     * Used as a modifyMessage transform: supportStatus becomes 1 when support was requested and 2
     * otherwise, and the same instance is returned; a null message (not stored) passes through as
     * null.
     */
    private static InstantMessageBean applySupportStatus(boolean shouldSupport, InstantMessageBean m) {
        if (m != null) {
            m.supportStatus(shouldSupport ? 1 : 2);
        }
        return m;
    }

    /**
     * Sorts ascending by msgId and treats a null message as id 0; for example, ids 7 and 3 give 7
     * - 3 = 4, so the message with id 3 sorts first.
     */
    private static int compareByMsgId(InstantMessageBean a, InstantMessageBean b) {
        int idA = (a == null ? 0 : a.getMsgId());
        int idB = (b == null ? 0 : b.getMsgId());
        return idA - idB;
    }

    /**
     * Runs after saveMessages completes. It delivers the stored copies in localList to the chat's
     * listener, then acks with the pre-save ackList. The ack is sent even when no listener is
     * registered.
     */
    private void dispatchAndAck(String chatId, NTESocketBean socketBean, List<InstantMessageBean> ackList, List<InstantMessageBean> localList) {
        IM.MessageListener<InstantMessageBean> callback = chatCallbacks.get(chatId);
        if(callback != null) {
            for(InstantMessageBean im : localList) {
                if(im != null) {
                    callback.onReceive(im);
                }
            }
        }

        sendMessageAck(IMCommandType.CLIENT_CHAT_SEND_INSTANT_MESSAGE_ACK, socketBean.getPackId(), ackList);
    }

    /**
     * The key is an Object because it comes straight from the untyped package-params map;
     * handleSupportAck only reaches this after an instanceof String check.
     */
    private void dispatchMessageByKey(Object key, InstantMessageBean m) {
        dispatchMessage((String) key, m);
    }

    /**
     * If the message is stored, it is flagged ILLEGAL in place. Otherwise a minimal placeholder is
     * built from the response's chat id and type and the msgId, so listeners still learn the
     * status.
     */
    private static InstantMessageBean markIllegal(IllegalMessageResponse illegalResponse, Integer msgId, InstantMessageBean m) {
        return m != null ? m.msgStatus(InstanceMessageStatus.ILLEGAL) : InstantMessageBean.newBuilder().chatId(illegalResponse.chatId).chatType(illegalResponse.chatType).msgId(msgId).msgStatus(InstanceMessageStatus.ILLEGAL).build();
    }

    private void dispatchIllegal(IllegalMessageResponse illegalResponse, InstantMessageBean modifiedMessage) {
        dispatchMessage(illegalResponse.chatId, modifiedMessage);
    }

    /**
     * The first message's chat id is used for the whole list, so the conversation update and both
     * listener lookups go to that one chat. Nothing is dispatched if the list is empty or starts
     * with null, but the ack still follows.
     */
    private void dispatchPushedMessages(List<InstantMessageBean> ackList, NTESocketBean socketBean, List<InstantMessageBean> localList) {
        if (localList != null && localList.size() > 0 && localList.get(0)!= null) {
            String chatId = localList.get(0).getChatId();
            IM.MessageListener<InstantMessageBean> callback = chatCallbacks.get(chatId);
            IM.MessageListener<InstantMessageBean> notifyCallback = notifyCallbacks.get(chatId);
            // 统一更新会话数据
            ConversationManager.INSTANCE.onPrivateMessagesReceived(chatId, localList);
            if (callback != null) {
                for (InstantMessageBean im : localList) {
                    if (im != null) {
                        callback.onReceive(im);
                        // 如果是群通知消息，在群通知会话中同步消息，便于会话中点击群通知消息
                        if (notifyCallback != null && InstantMessageType.NOTIFICATION.value() == im.getMsgType()) {
                            notifyCallback.onReceive(im);
                        }
                    }
                }
            }
        }

        if (ackList.size() > 0) {
            sendMessageAck(IMCommandType.CLIENT_CHAT_SEND_INSTANT_MESSAGE_ACK, socketBean.getPackId(), ackList);
        }
    }

    /**
     * Reports the stored message back to the chat's listener as a send result; it does nothing
     * when no listener was registered or the message was not found in storage.
     */
    private static void notifyAck(IM.MessageListener<InstantMessageBean> callback, InstantMessageBean message) {
        if (callback != null && message != null) {
            callback.onSendResult(message.getMsgId(), message.getClientMsgId(), message, false);
        }
    }

    /**
     * Like applySupportStatus, a null message (none stored) is returned as null.
     */
    private static InstantMessageBean markRecalled(InstantMessageBean b) {
        return b == null ? null : b.msgStatus(InstanceMessageStatus.RECALLED);
    }

    /**
     * Dispatches only when the message was found in storage, using the chat id carried by the
     * message itself.
     */
    private void dispatchRecalled(InstantMessageBean b) {
        if (b != null) {
            dispatchMessage(b.getChatId(), b);
        }
    }

    /**
     * Delivers an updated message through onSendResult rather than onReceive, so the listener gets
     * it as a change to a message it already has. A null message or an unregistered chat does
     * nothing.
     */
    public void dispatchMessage(String chatId, InstantMessageBean message) {
        if (message != null) {
            IM.MessageListener<InstantMessageBean> sessionImCallback = chatCallbacks.get(chatId);
            if (sessionImCallback != null) {
                sessionImCallback.onSendResult(message.getMsgId(), message.getClientMsgId(), message, false);
            }
        }
    }

    /**
     * Keeps one listener per chat id; registering again for the same chat replaces the previous
     * listener.
     */
    public void registerCallback(final String chatId, final IM.MessageListener<InstantMessageBean> imCallback) {
        chatCallbacks.put(chatId, imCallback);
    }


    /**
     * Removes the entry only if it is the same instance, so an older owner being torn down cannot
     * remove a newer listener registered for the same chat.
     */
    public void unregisterCallback(final String chatId, final IM.MessageListener<InstantMessageBean> imCallback) {
        if (chatCallbacks.get(chatId) == imCallback) {
            chatCallbacks.remove(chatId);
        }
    }

    /***
     * 同步离线消息，去重并按msgId排序后保存，回调给对应会话并回执
     */
    private void handleSyncOfflineMessages(@NotNull final NTESocketBean packet) {
        // The body is a list of per-chat batches, each with its chat id, chat type and unreceived
        // messages.
        List<SyncOfflineMessageBean> syncOfflineMessages = JsonUtils.fromJson(packet.getBody(), new TypeToken<List<SyncOfflineMessageBean>>() {
        });
        if (syncOfflineMessages != null && syncOfflineMessages.size() > 0) {
            for (SyncOfflineMessageBean b : syncOfflineMessages) {
                if(b == null) {
                    continue;
                }
                String chatId = b.getChatId();
                // Batches with an empty chat id or no messages are skipped entirely and get no
                // ack.
                if (!TextUtils.isEmpty(chatId) && !DataUtils.isEmpty(b.getUnReceivedMsgs())) {
                    List<InstantMessageBean> ackList = new ArrayList<>();
                    // 存在相同的消息，尽量不做重复存储
                    Set<Integer> msgMap = new HashSet<>();
                    // Read once per batch: messages become READ if this chat is the one currently
                    // open, otherwise UNREAD.
                    String currentChatId = NimConversationManager.INSTANCE.getCurrentChatId();
                    for (InstantMessageBean instantMessage : b.getUnReceivedMsgs()) {
                        // Duplicate msgIds within a batch keep only the first occurrence; for
                        // example, ids [5, 3, 5] yield ackList [5, 3], which sorting turns into
                        // [3, 5].
                        if (instantMessage != null && !msgMap.contains(instantMessage.getMsgId())) {
                            msgMap.add(instantMessage.getMsgId());

                            // Each copy takes the batch's chat id and chat type, overriding
                            // whatever the individual message carried.
                            ackList.add(InstantMessageBean.newBuilder(instantMessage)
                                    .chatId(chatId)
                                    .chatType(b.getChatType())
                                    .msgStatus(TextUtils.equals(currentChatId, chatId) ? InstanceMessageStatus.READ : InstanceMessageStatus.UNREAD)
                                    .build());
                        }
                    }

                    // 按msgId排序
                    Collections.sort(ackList, (first, second) -> compareByMsgId(first, second));

                    // Each batch is saved and acked separately, and every batch's ack reuses the
                    // same packet id.
                    IM.getInstance().saveMessages(ackList, localList -> dispatchAndAck(chatId, packet, ackList, localList));
                }
            }
        }
    }

    private void handleSupportAck(@NotNull NTESocketBean packet) {
        NGBaseDataBean<Serializable> response = JsonUtils.fromJson(packet.getBody(), NGBaseDataBean.class);
        if (response == null) {
            return;
        }
        // Params cached under this packet id supply chatId, referMsgId and thumbsUp; without them
        // the response cannot be tied to a message and is ignored.
        Map<String, Object> cache = IM.getInstance().getPackageParams(packet.getPackId());
        if (isSuccessResponse(response) && cache != null) {
            Object chatId = cache.get("chatId");
            Object referMsgId = cache.get("referMsgId");
            Object thumbsUp = cache.get("thumbsUp");
            // Only an Integer equal to 1 counts as support; a missing or other value yields
            // supportStatus 2.
            boolean shouldSupport = (thumbsUp instanceof Integer && (Integer) thumbsUp == 1);
            if (chatId instanceof String && referMsgId instanceof Integer) {
                // The message is located by its server msgId; the client message id argument is
                // null.
                IM.getInstance().modifyMessage((String) chatId, null, (Integer) referMsgId, m -> applySupportStatus(shouldSupport, m), m -> dispatchMessageByKey(chatId, m));
            }
        }
    }

    private void handleChatStatus(@NotNull NTESocketBean packet) {
        InstantChatStatusBean instantChatStatusBean = JsonUtils.fromJson(packet.getBody(), InstantChatStatusBean.class);
        if (instantChatStatusBean == null) {
            return;
        }
        // The status is forwarded only to a registered listener and is not stored anywhere.
        if (chatCallbacks.containsKey(instantChatStatusBean.getChatId())) {
            chatCallbacks.get(instantChatStatusBean.getChatId()).onChatStatusChanged(instantChatStatusBean.getChatStatus());
        }
    }

    // 撤回消息回执
    private void handleRecallAck(@NotNull NTESocketBean response) {
        // The chat id comes from the response data, while the recalled message id comes from the
        // cached request params.
        NGBaseDataBean<RecallMessageResponse> callbackResponse = JsonUtils.fromJson(response.getBody(), new TypeToken<NGBaseDataBean<RecallMessageResponse>>() {
        });
        if (callbackResponse == null) {
            return;
        }
        Map<String, Object> cache = IM.getInstance().getPackageParams(response.getPackId());
        if (isSuccessResponse(callbackResponse) && callbackResponse.getData() != null && cache != null) {
            Object referMsgId = cache.get("referMsgId");
            String chatId = callbackResponse.getData().chatId;
            if (!TextUtils.isEmpty(chatId) && referMsgId instanceof Integer) {
                // Marks the stored message RECALLED and dispatches it only if it exists.
                IM.getInstance().modifyMessage(chatId, null, (Integer) referMsgId, m -> markRecalled(m), m -> dispatchRecalled(m));
            }
        }
    }

    /**
     * Every non-null server message is converted by toReceivedMessage before saving. The save runs
     * even for an empty list, and in that case dispatchPushedMessages sends no ack.
     */
    private void handlePushMessage(@NotNull NTESocketBean packet) {
        List<InstantMessageBean> serverList = JsonUtils.fromJson(packet.getBody(), new TypeToken<List<InstantMessageBean>>() {
        });
        List<InstantMessageBean> ackList = new LinkedList<>();
        if (serverList != null) {
            for (InstantMessageBean m : serverList) {
                if (m != null) {
                    ackList.add(toReceivedMessage(m));
                }
            }
        }
        IM.getInstance().saveMessages(ackList, localList -> dispatchPushedMessages(ackList, packet, localList));
    }

    /**
     * Maps the server's result code to a status; any code other than the three listed becomes
     * ERROR, so "602" gives ERROR.
     */
    public static InstanceMessageStatus toMessageStatus(String code) {
        InstanceMessageStatus status;
        switch (code) {
            case "200": {
                status = InstanceMessageStatus.ARRIVED;
                break;
            }
            case "603": {
                status = InstanceMessageStatus.AUDIT_FAIL;
                break;
            }
            case "604": {
                status = InstanceMessageStatus.NEED_CHARGE;
                break;
            }
            default: {
                status = InstanceMessageStatus.ERROR;
                break;
            }
        }
        return status;
    }

    /**
     * Mutates parent in place and returns it. Empty info returns parent untouched, and each flag
     * is applied only when its key is present.
     */
    public static InstantMessageBean applyExtraInfo(InstantMessageBean parent, String info) {
        if (TextUtils.isEmpty(info)) {
            return parent;
        }
        JsonObject data = JsonUtils.fromJson(info, new TypeToken<JsonObject>() {
        });
        if (parent != null) {
            // 标签
            Boolean isCream = InstantMessageExtraInfo.getValue(data, InstantMessageExtraInfo.Key.IS_CREAM);
            if (isCream != null) {
                InstantMessageLabel label = isCream ? InstantMessageLabel.CREAM : InstantMessageLabel.NORMAL;
                parent.label(label.value());
            }
            // Support
            Integer support = InstantMessageExtraInfo.getValue(data, InstantMessageExtraInfo.Key.SUPPORT_COUNT);
            if (support != null) {
                parent.supportCount(support);
            }
            // IM已读状态
            Integer isRead = InstantMessageExtraInfo.getValue(data, InstantMessageExtraInfo.Key.IS_READ);
            // Only the value 1 switches the status to READ; any other value leaves the status
            // unchanged.
            if (isRead != null && isRead == 1) {
                parent.msgStatus(InstanceMessageStatus.READ);
            }

            String reactContent = InstantMessageExtraInfo.getValue(data, InstantMessageExtraInfo.Key.REACT_EMOJI);
            // The react list is assigned on every call, whether or not the key is present, so it
            // is replaced by whatever this parse yields.
            List<InstantMessageExtraInfo.ReactEmojiData> reactList = JsonUtils.fromJson(reactContent, new TypeToken<List<InstantMessageExtraInfo.ReactEmojiData>>() {});
            parent.setReactEmojiList(reactList);

            // IM已删除状态
            Integer isDeleted = InstantMessageExtraInfo.getValue(data, InstantMessageExtraInfo.Key.IS_DELETED);
            // Deletion overrides any READ set above, and for file messages the cached local file
            // for that URL is also removed.
            if (isDeleted != null && isDeleted == 1) {
                parent.msgStatus(InstanceMessageStatus.RECALLED);
                InstantMessageBean.IContentBean contentBean = parent.getContentBean();
                if (parent.getMsgType() == InstantMessageType.FILE.value() && contentBean instanceof InstantMessageContentBean.File) {
                    ChatFileHelper.INSTANCE.removeFile(((InstantMessageContentBean.File) contentBean).getUrl());
                }
            }
            // Runs after all status changes above, so the NIM message's local extension receives
            // the final status.
            if (NimController.INSTANCE.isNIMEnabled()) {
                NimLocalExtensionHelper.INSTANCE.setMessageStatus(parent.nimMessage, InstanceMessageStatus.valueOf(parent.getMsgStatus()), null);
            }
            // The stored extra info is re-serialized from the parsed object, not copied from the
            // input string.
            parent.extraInfo(JsonUtils.toJson(data));
        }
        return parent;
    }

    /**
     * Passing no initial status means messages from other senders start as UNREAD.
     */
    public static InstantMessageBean toReceivedMessage(InstantMessageBean serverMessage) {
        return buildReceivedMessage(serverMessage, null, true);
    }

    /**
     * Messages from the current account keep their chat id and become ARRIVED. In private and
     * system chats, other senders' messages get the sender id as their chat id; for example, a
     * private message from sender A filed under chat X is stored under chat A. Group messages keep
     * the server chat id. A null input returns null.
     */
    public static InstantMessageBean buildReceivedMessage(InstantMessageBean serverMessage, InstanceMessageStatus initialStatus, boolean isReceived) {
        if (serverMessage != null) {
            InstantMessageBean.InstantMessageBuilder builder = InstantMessageBean.newBuilder(serverMessage);
            if (serverMessage.getSenderId() != null && serverMessage.getSenderId().equals(AccountManager.INSTANCE.getData().getPassport())) {
                builder.chatId(serverMessage.getChatId()).msgStatus(InstanceMessageStatus.ARRIVED);
            } else {
                builder.chatId((InstantChatType.PRIVATE.value() == serverMessage.getChatType()
                        || InstantChatType.SYSTEM.value() == serverMessage.getChatType()) ? serverMessage.getSenderId() : serverMessage.getChatId())
                        .msgStatus(initialStatus == null ? InstanceMessageStatus.UNREAD : initialStatus);
            }

            // For announcement and welcome messages, the content JSON's senderPassport overrides
            // senderId, and the message becomes ARRIVED if that passport is the current user's. A
            // missing key or unparsable content is printed and ignored, leaving the earlier
            // values.
            if (InstantMessageType.isType(serverMessage.getMsgType(), InstantMessageType.GROUP_ANNOUNCEMENT) ||
                    InstantMessageType.isType(serverMessage.getMsgType(), InstantMessageType.GROUP_WELCOME)) {
                try {
                    String content = serverMessage.getContent();
                    JSONObject jsonObject = new JSONObject(content);
                    String senderPassport = jsonObject.getString("senderPassport");
                    if (!TextUtils.isEmpty(senderPassport)) {
                        builder.senderId(senderPassport);
                        // This check uses IM's passport, whereas the first sender check used the
                        // account manager's passport.
                        String currentPassport = IM.getInstance().getPassport();
                        if (senderPassport.equals(currentPassport)) {
                            builder.msgStatus(InstanceMessageStatus.ARRIVED);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            builder.mediaData(serverMessage.getMediaData());

            InstantMessageBean ret = builder.build();
            // Extra info is applied to the freshly built instance, so its flags can override the
            // status chosen above.
            if (!TextUtils.isEmpty(serverMessage.getExtraInfo())) {
                applyExtraInfo(ret, serverMessage.getExtraInfo());
            }
            return ret;
        }
        return null;
    }

    /**
     * Each update modifies the stored message found by referMsgId, while the ack names the
     * update's own msgId.
     */
    private void handleUpdateExtra(@NotNull NTESocketBean packet) {
        List<InstantMessageUpdateBean> needUpdates = JsonUtils.fromJson(packet.getBody(), new TypeToken<List<InstantMessageUpdateBean>>() {
        });
        if (DataUtils.isEmpty(needUpdates)) {
            return;
        }
        List<InstantMessageBean.AckBean> ackList = new ArrayList<>();
        for (InstantMessageUpdateBean update : needUpdates) {
            if (update != null && !TextUtils.isEmpty(update.getChatId())) {
                // 更新数据库，刷新
                IM.getInstance().modifyMessage(update.getChatId(), null, update.getReferMsgId(), m -> applyUpdatedExtraInfo(update, m), m -> refreshAndDispatch(update, m));
                // The ack is queued immediately and does not wait for the asynchronous
                // modification to finish.
                ackList.add(InstantMessageBean.newAckBeanBuilder().chatId(update.getChatId()).chatType(update.getChatType()).addMsgId(update.getMsgId()).build());
            }
        }
        sendAckPackage(IMCommandType.CLIENT_CHAT_SEND_UPDATE_MESSAGE_EXTRA_ACK, packet.getPackId(), ackList);
    }

    private static InstantMessageBean applyUpdatedExtraInfo(InstantMessageUpdateBean update, InstantMessageBean m) {
        // A null extra info becomes an empty string, which makes applyExtraInfo return the message
        // unchanged.
        String ext = update.getExtraInfo() == null ? "" : update.getExtraInfo().toString();
        return applyExtraInfo(m, ext);
    }

    /**
     * For a stored message, the conversation summary is refreshed first and then the message is
     * dispatched; a message that was not found does nothing.
     */
    private void refreshAndDispatch(InstantMessageUpdateBean update, InstantMessageBean message) {
        if (message != null) {
            IM.getInstance().updateConversation(message.getChatId(), null);
            dispatchMessage(update.getChatId(), message);
        }
    }

    /**
     * Every listed msgId gets its own ack entry and its own ILLEGAL update; the acks go out in one
     * package after the loop.
     */
    private void handleIllegalMessage(@NotNull NTESocketBean packet) {
        List<IllegalMessageResponse> responsePacket = JsonUtils.fromJson(packet.getBody(), new TypeToken<List<IllegalMessageResponse>>() {
        });
        if (responsePacket != null && responsePacket.size() > 0) {
            List<InstantMessageBean.AckBean> ackList = new ArrayList<>();
            for (IllegalMessageResponse r : responsePacket) {
                if (r != null && r.msgIds != null && r.msgIds.size() > 0) {
                    for (Integer msgId : r.msgIds) {
                        ackList.add(InstantMessageBean.newAckBeanBuilder().chatId(r.chatId).chatType(r.chatType).addMsgId(msgId).build());
                        IM.getInstance().modifyMessage(r.chatId, null, msgId, m -> markIllegal(r, msgId, m), m -> dispatchIllegal(r, m));
                    }
                }
            }

            sendAckPackage(IMCommandType.CLIENT_CHAT_SEND_ILLEGAL_MESSAGE_ACK, packet.getPackId(), ackList);
        }
    }

    /**
     * Reuses the incoming packet id so the server can match the ack, or uses a random UUID when
     * that id is empty; an empty list sends nothing.
     */
    private void sendMessageAck(@NotNull IMCommandType commandType, String packId, List<InstantMessageBean> ackList) {
        if (ackList.size() > 0) {
            NTESocketManager.getInstance().sendCommandWithCallback("chat", commandType.getCommandValue(), JsonUtils.toJson(AckPackageBean.newBuilder().messages(ackList).build()), TextUtils.isEmpty(packId) ? UUID.randomUUID().toString() : packId, null);
        }
    }

    /**
     * Same as sendMessageAck, but the package carries AckBean entries instead of full messages.
     */
    private void sendAckPackage(@NotNull IMCommandType commandType, String packId, List<InstantMessageBean.AckBean> list) {
        if (list.size() > 0) {
            NTESocketManager.getInstance().sendCommandWithCallback("chat", commandType.getCommandValue(), JsonUtils.toJson(AckPackageBean.newBuilder().ackBeans(list).build()), TextUtils.isEmpty(packId) ? UUID.randomUUID().toString() : packId, null);
        }
    }

    @Override
    public void onReceive(@NotNull NTESocketBean packet) {
        // Commands that map to null, or to a type without a case below, are ignored.
        IMCommandType commandType = IMCommandType.valueOf(packet.getCommand());
        if (commandType == null) {
            return;
        }
        switch (commandType) {
            case SERVER_CHAT_PUSH_INSTANT_MESSAGE: {
                handlePushMessage(packet);
                break;
            }
            case SERVER_CHAT_PUSH_INSTANT_MESSAGE_ACK: {
                handlePushMessageAck(packet);
                break;
            }
            case SERVER_CHAT_PUSH_UPDATE_MESSAGE_EXTRA: {
                handleUpdateExtra(packet);
                break;
            }
            case SERVER_CHAT_PUSH_ILLEGAL_MESSAGE: {
                handleIllegalMessage(packet);
                break;
            }
            case SERVER_CHAT_SYNC_OFFLINE_MESSAGE_LIST: {
                handleSyncOfflineMessages(packet);
                break;
            }
            case SERVER_CHAT_STATUS_MESSAGE: {
                handleChatStatus(packet);
                break;
            }
            case SERVER_CHAT_SUPPORT_MESSAGE_ACK: {
                handleSupportAck(packet);
                break;
            }
            case SERVER_CHAT_RECALL_MESSAGE_ACK: {
                handleRecallAck(packet);
                break;
            }
        }
    }

    /**
     * Handles the server's reply to a message this client sent.
     */
    private void handlePushMessageAck(@NotNull NTESocketBean packet) {
        NGBaseDataBean<InstantMessageBean> callbackResponse = JsonUtils.fromJson(packet.getBody(), new TypeToken<NGBaseDataBean<InstantMessageBean>>() {
        });
        if (callbackResponse == null) {
            return;
        }
        InstantMessageBean sessionData = callbackResponse.getData();
        if (sessionData == null) {
            return;
        }
        String chatId = sessionData.getChatId();
        IM.MessageListener<InstantMessageBean> callback = chatCallbacks.get(chatId);
        // Content rewritten by the server replaces the original text before storing.
        if (!TextUtils.isEmpty(sessionData.getModifyContent())) {
            sessionData.content(sessionData.getModifyContent());
        }
        // The special system text is inserted locally as a notification in the chat and passed to
        // the listener if one is registered.
        if (!TextUtils.isEmpty(sessionData.getSpecialSystemMsg())) {
            // 具体的业务错误信息包含在specialSystemMsg
            IM.getInstance().insertLocalMessage(chatId, InstantChatType.valueOf(sessionData.getChatType()), null, InstantMessageType.NOTIFICATION, new InstantMessageContentBean.Notification.NotificationBuilder().text(sessionData.getSpecialSystemMsg()).build(), callback == null ? null : m -> callback.onReceive(m));
        }
        // The status comes from the result code, but extra info applied next can still override
        // it, for example to READ or RECALLED.
        sessionData.msgStatus(toMessageStatus(callbackResponse.getCode()).value());
        if (!TextUtils.isEmpty(sessionData.getExtraInfo())) {
            applyExtraInfo(sessionData, sessionData.getExtraInfo());
        }
        IM.getInstance().onMessageSendResult(callbackResponse.getCode(), sessionData);
        // The stored message is found by its client message id and replaced wholesale with
        // sessionData, then reported to the listener.
        IM.getInstance().modifyMessage(chatId, sessionData.getClientMsgId(), null, m -> sessionData, m -> notifyAck(callback, m));
        // Code-specific UI follows the store update. "602" logs out and shows the logout dialog,
        // "600" inserts the server message as a local notification, and "601" toasts it. "603",
        // "604" and "200" do nothing, and any other code shows a generic failure toast.
        switch (callbackResponse.getCode()) {
            case "602": {
                AccountBizUtils.logOutFrom("onReceive_SERVER_CHAT_PUSH_INSTANT_MESSAGE_ACK_61");
                LogoutDialogActivity.show(callbackResponse.getMsg(), "onReceive_SERVER_CHAT_PUSH_INSTANT_MESSAGE_ACK_61");
                break;
            }
            case "600": {
                IM.getInstance().insertLocalMessage(chatId, InstantChatType.valueOf(sessionData.getChatType()), null, InstantMessageType.NOTIFICATION, new InstantMessageContentBean.Notification.NotificationBuilder().text(callbackResponse.getMsg()).build(), callback == null ? null : m -> callback.onReceive(m));
                break;
            }
            case "601": {
                ToastUtils.showToast(Core.context(), callbackResponse.getMsg());
                break;
            }
            case "603":
            case "604":
            case "200": {
                break;
            }
            default: {
                //确保发送失败的情况下才会toast提示信息
                ToastUtils.showToast(Core.context(), "发送失败");
            }
        }
    }

    /**
     * Returns null when no listener is registered for the chat.
     */
    public IM.MessageListener<InstantMessageBean> getCallback(String chatId) {
        return chatCallbacks.get(chatId);
    }

    @Override
    public String getKey() {
        // The key under which this listener receives packages; it matches the "chat" key used for
        // outgoing acks.
        return "chat";
    }

    private boolean isSuccessResponse(NGBaseDataBean<? extends Serializable> v) {
        // Success means either ResponseCodeChecker accepts it or the code is exactly "200".
        return ResponseCodeChecker.isSuccessNgCode(v) || (v != null && "200".equals(v.getCode()));
    }

    /**
     * Gson target for illegal-message pushes; the outer class reads its private fields directly.
     */
    public static class IllegalMessageResponse implements Serializable, IGsonBean {
        private String chatId;
        private int chatType;
        private List<Integer> msgIds;
    }

    /**
     * Gson target for recall-ack data; only chatId is read in this class.
     */
    public static class RecallMessageResponse implements Serializable, IGsonBean {
        private String chatId;
        private int chatType;
        private int msgId;
        private String clientMsgId;
    }
}
