package com.netease.newsreader.chat_api;

import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.newsreader.chat.nim.ChatMessageUtilsKt;
import com.netease.newsreader.chat.nim.NimCallback;
import com.netease.newsreader.chat.nim.NimController;
import com.netease.newsreader.chat.nim.NimMessageServiceController;
import com.netease.newsreader.chat.util.MessageUtils;
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean;
import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean;
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus;
import com.netease.newsreader.chat_api.bean.biz.InstantChatType;
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.newsreader.chat_api.db.NimDbManager;
import com.netease.nimlib.sdk.v2.V2NIMError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat user of this session and the chat operations the screens ask for by chat id. Messages
 * go over the NIM link (NimMessageServiceController); chat list items and group members are kept
 * in the account's database (NimController.getDatabase()).
 */
public class IM {

    public static final IM instance = new IM();

    /**
     * Set by init on each complete login; null after logout.
     */
    private volatile IMConfig config;

    /**
     * Params of socket packages this client sent, by packId.
     */
    private final Map<String, Map<String, Object>> packageParams = new ConcurrentHashMap<>();

    public static IM getInstance() {
        return instance;
    }

    public static IM get() {
        return instance;
    }

    public static IM imService() {
        return instance;
    }

    public static IM getMsgManager() {
        return instance;
    }

    public void init(IMConfig config) {
        this.config = config;
    }

    public IMConfig getConfig() {
        return config;
    }

    public void logout() {
        config = null;
    }

    /**
     * The id the chat messages carry as their sender's (and a gift as its receiver's): the passport.
     */
    public String getUserId() {
        return getPassport();
    }

    public String getPassport() {
        IMConfig c = config;
        return c == null ? null : c.getPassport();
    }

    /**
     * The account the chat messages are sent under: the passport.
     */
    public String getAccountId() {
        return getPassport();
    }

    public String getUserKey() {
        return getUserId();
    }

    public String randomId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Sends the message in the conversation it belongs to.
     */
    public void send(InstantMessageBean message) {
        if (message == null) {
            return;
        }
        NimMessageServiceController.INSTANCE.sendMessage3(ChatMessageUtilsKt.toNimMessage(message, false), message.getConversationId(), null);
    }

    /**
     * Shows the changed message in place in its chat's open list.
     */
    public void updateMessage(InstantMessageBean message) {
        if (message == null) {
            return;
        }
        MessageListener<InstantMessageBean> listener = MessageUtils.INSTANCE.getMessageListener(message.getChatId());
        if (listener != null) {
            listener.onSendResult(message.getMsgId(), message.getClientMsgId(), message, false);
        }
    }

    /**
     * Clears the history of the chat's conversation; the listener hears whether it was cleared.
     */
    public void clearMessages(String chatId, MessageListener<InstantMessageBean> listener) {
        NimDbManager database = NimController.INSTANCE.getDatabase();
        if (database == null) {
            listener.onResult(false);
            return;
        }
        database.loadChatListItem(chatId, new ICallback<ChatListItemBean>() {
            @Override
            public void onSuccess(ChatListItemBean item) {
                String conversationId = item == null || item.getChatInfo() == null ? null : item.getChatInfo().getConversationId();
                if (conversationId == null || conversationId.isEmpty()) {
                    listener.onResult(false);
                    return;
                }
                NimMessageServiceController.INSTANCE.clearHistoryMessages(conversationId, new NimCallback<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        listener.onResult(true);
                    }

                    @Override
                    public void onFailure(V2NIMError error) {
                        listener.onResult(false);
                    }
                });
            }

            @Override
            public void onFailure(Failure failure) {
                listener.onResult(false);
            }
        });
    }

    /**
     * Stores received messages in their chats; the callback gets the stored copies. With no
     * account database open nothing is stored and the callback gets the messages as given.
     */
    public void saveMessages(List<InstantMessageBean> messages, ItemCallback<List<InstantMessageBean>> callback) {
        NimDbManager database = NimController.INSTANCE.getDatabase();
        if (database == null) {
            callback.onResult(messages);
            return;
        }
        database.saveMessages(messages, callback);
    }

    /**
     * Changes the chat's stored message with msgId (or, when msgId is null, clientMsgId): modifier
     * gets the stored message (null when none is stored) and its result is stored and passed to
     * the callback. With no account database open nothing happens.
     */
    public void modifyMessage(String chatId, String clientMsgId, Integer msgId, MessageModifier modifier, ItemCallback<InstantMessageBean> callback) {
        NimDbManager database = NimController.INSTANCE.getDatabase();
        if (database != null) {
            database.modifyMessage(chatId, clientMsgId, msgId, modifier, callback);
        }
    }

    /**
     * Builds a message of this client's own (sent by the current passport when senderId is null),
     * stores it in the chat and passes the stored copy to the callback (if any).
     */
    public void insertLocalMessage(String chatId, InstantChatType chatType, String senderId, InstantMessageType msgType,
                                   InstantMessageBean.IContentBean content, ItemCallback<InstantMessageBean> callback) {
        InstantMessageBean message = InstantMessageBean.newBuilder()
                .chatType(chatType)
                .chatId(chatId)
                .senderId(senderId == null ? getPassport() : senderId)
                .clientMsgId(randomId())
                .msgType(msgType)
                .content(content)
                .msgStatus(InstanceMessageStatus.ARRIVED)
                .sendTime(System.currentTimeMillis())
                .build();
        saveMessages(Collections.singletonList(message), saved -> {
            if (callback != null && saved != null && !saved.isEmpty()) {
                callback.onResult(saved.get(0));
            }
        });
    }

    /**
     * The server's answer to a sent message: its chat's list row shows the message with its final
     * status.
     */
    public void onMessageSendResult(String code, InstantMessageBean message) {
        if (message != null) {
            updateConversation(message.getChatId(), message);
        }
    }

    /**
     * Saves the chat's list row again, so the chat list listeners redraw it. With lastMessage the
     * row shows it as its last message and sketch, and a chat not listed yet gets its row.
     */
    public void updateConversation(String chatId, InstantMessageBean lastMessage) {
        NimDbManager database = NimController.INSTANCE.getDatabase();
        if (database == null || chatId == null || chatId.isEmpty()) {
            return;
        }
        database.loadChatListItem(chatId, new ICallback<ChatListItemBean>() {
            @Override
            public void onSuccess(ChatListItemBean item) {
                if (item != null || lastMessage != null) {
                    database.saveChatListItem(lastMessage == null ? item : ChatListItemBean.builder(chatId, item != null ? item.getChatType() : InstantChatType.valueOf(lastMessage.getChatType()))
                            .setChatInfoBuilder(ChatListItemBean.infoBuilder().setConversationId(lastMessage.getConversationId()))
                            .setNickInGroup(item != null ? item.getNickInGroup() : null)
                            .setChatSketchBuilder(ChatListItemBean.sketchBuilder().content(lastMessage.getContentSketch())
                                    .sender(lastMessage.getSenderId()).ts(lastMessage.getSendTime()))
                            .build().lastInstantMessageBean(lastMessage), null);
                }
            }

            @Override
            public void onFailure(Failure failure) {
            }
        });
    }

    /**
     * The params this client attached to the socket package packId, read once by the handler of
     * the server's answer; null when none were kept (no sender in this tree keeps any yet).
     */
    public Map<String, Object> getPackageParams(String packId) {
        return packId == null ? null : packageParams.remove(packId);
    }

    public void saveGroupMemberInfo(String groupId, List<IMUserInfoBean> members) {
        NimDbManager database = NimController.INSTANCE.getDatabase();
        if (database != null) {
            database.saveUserInfoList(groupId, members);
        }
    }

    /**
     * Loads the stored chat list into the listener, then tells it of each saved change. Null
     * chatTypes means every type.
     */
    public void queryChatList(InstantChatType[] chatTypes, ChatListListener listener) {
        NimDbManager database = NimController.INSTANCE.getDatabase();
        if (database == null) {
            return;
        }
        List<InstantChatType> types = chatTypes == null ? null : Arrays.asList(chatTypes);
        database.loadAllChatListItems(new ICallback<List<ChatListItemBean>>() {
            @Override
            public void onSuccess(List<ChatListItemBean> items) {
                List<ChatListItemBean> list = new ArrayList<>();
                if (items != null) {
                    for (ChatListItemBean item : items) {
                        if (item != null && (types == null || types.contains(item.getChatType()))) {
                            list.add(item);
                        }
                    }
                }
                listener.onChatListLoaded(list);
            }

            @Override
            public void onFailure(Failure failure) {
                listener.onChatListLoaded(new ArrayList<>());
            }
        });
        database.addChatListItemListener(item -> {
            if (item != null && (types == null || types.contains(item.getChatType()))) {
                listener.onChatItemUpdated(item);
            }
        });
    }

    public interface ChatListListener {

        void onChatListLoaded(List<ChatListItemBean> list);

        void onChatListAppended(List<ChatListItemBean> list);

        void onChatItemUpdated(ChatListItemBean chat);

        void onChatRemoved(String chatId);
    }

    public interface ChatDataListener {

        void onChatListLoaded(List<ChatListItemBean> chats);

        void onChatUpdated(ChatListItemBean item);

        void onChatDeleted(String chatId);
    }

    /**
     * One open chat's view of its messages: new ones, send results and updates, and the result of
     * a clear.
     */
    public interface MessageListener<T> {

        default void onReceive(T data) {
        }

        default void onSendResult(int msgId, String clientMsgId, T data, boolean isUpdateProgress) {
        }

        /**
         * The message's position in the open list, or -1 when it is not shown.
         */
        default int getLoadPosition(T data) {
            return -1;
        }

        default void onResult(boolean success) {
        }

        /**
         * The chat's status changed (an InstantChatStatus value).
         */
        default void onChatStatusChanged(int chatStatus) {
        }
    }

    public abstract static class EmptyMessageListener<T> implements MessageListener<T> {
    }

    public interface ChatMessageListener<T> {

        default void onResult(boolean success) {
        }
    }

    public interface ValueCallback2<T> {

        void onResult(T data);
    }

    /**
     * Changes a stored message (null when none is stored); the result is stored, null stores
     * nothing.
     */
    public interface MessageModifier {

        InstantMessageBean modify(InstantMessageBean message);
    }

    public interface ItemCallback<T> {

        void onResult(T item);
    }
}
