/*
 * Describes one chat-list row and the three parts it is built from: ChatInfo (who the chat is
 * with), ChatConfig (switches packed as bits of one int) and ChatSketch (what the row shows of the
 * last message). Every type is filled only through its builder, which writes straight into a
 * single instance and hands that same instance out from build(). The row builder takes the part
 * builders and builds them at the moment they are passed. compareTo orders rows newest first, by
 * sketch time or else update time, so a sorted list puts recent chats on top.
 */
package com.netease.newsreader.chat_api.bean.biz;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.newsreader.chat.session.basic.bean.ConfigInfo;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.newsreader.common.bean.VerifyInfo;

import java.util.List;

import app.util3.JsonUtils;

/**
 * One row of the chat list: the chat's id and type with its info, config flags, last-message
 * sketch and counters, as the chats tables store them. A value left unset (null, or -1 for
 * counters) keeps the stored one when the item is saved.
 */
public class ChatListItemBean implements Comparable<ChatListItemBean> {

    /**
     * collapseChatBuilder gives its row this id and sets collapseChat on it; rows made through
     * builder(...) keep collapseChat false whatever id they carry.
     */
    public static final String COLLAPSE_CHAT_ID = "collapse_chat";

    private String chatId;
    private ChatState chatState;
    /**
     * The builder's chatType setter ignores null, so a bean made through a builder never holds a
     * null chat type.
     */
    private InstantChatType chatType = InstantChatType.PRIVATE;
    private ChatInfo chatInfo;
    private ChatConfig chatConfig;
    private ChatSketch chatSketch;
    private SilenceInfoBean chatSilenceInfo;
    private long updateTs;
    private String draft;
    /**
     * Boxed so that null, meaning the count was not given, stays apart from a real count of 0.
     */
    private Integer unreadCount;
    private Integer unreadRealCount;
    private long readTime;
    /**
     * -1 is the not-given marker here, as on the other int counters below; 0 is a real count.
     */
    private int auditCount = -1;
    private String extra;
    private InstantMessageBean lastInstantMessageBean;
    private ConfigInfo userConfigInfo;
    private String nickInGroup;
    private String groupInfo;
    private String groupInfoJson;
    private String privateUserInfo;
    private String lastMsgId;
    /**
     * Each of the *Ts fields starts at -1 as a not-given marker, so a message time of 0 still
     * reads as given.
     */
    private long lastMsgTs = -1;
    private String unreadMsgId;
    private long unreadMsgTs = -1;
    private String atMsgId;
    private long atMsgTs = -1;
    private String ownerMsgId;
    private long ownerMsgTs = -1;
    private int unreadGiftCount = -1;
    private String giftMsgId;
    private long giftMsgTs = -1;
    /**
     * Boxed like the unread counts, so null stays apart from a real 0.
     */
    private Integer joinWaitingNum;
    /**
     * Only collapseChatBuilder sets this; no builder method reaches it.
     */
    private boolean collapseChat;

    public static ChatListItemBeanBuilder builder(String chatId) {
        return new ChatListItemBeanBuilder(chatId);
    }

    /**
     * A null chatType leaves the default PRIVATE in place, because the builder's setter skips
     * null.
     */
    public static ChatListItemBeanBuilder builder(String chatId, InstantChatType chatType) {
        return new ChatListItemBeanBuilder(chatId).chatType(chatType);
    }

    /** The one row that stands for all folded stranger chats. */
    public static ChatListItemBeanBuilder collapseChatBuilder() {
        // The row builder's constructor is package-private, so this factory and builder(...) are
        // how code elsewhere gets one.
        ChatListItemBeanBuilder builder = new ChatListItemBeanBuilder(COLLAPSE_CHAT_ID);
        // Set straight on the builder's bean because no builder method writes this field.
        builder.bean.collapseChat = true;
        return builder;
    }

    public static ChatConfig.ChatConfigBuilder configBuilder() {
        return new ChatConfig.ChatConfigBuilder();
    }

    public static ChatInfo.ChatInfoBuilder infoBuilder() {
        return new ChatInfo.ChatInfoBuilder();
    }

    public static ChatSketch.ChatSketchBuilder sketchBuilder() {
        return new ChatSketch.ChatSketchBuilder();
    }

    public String getChatId() { return chatId; }
    public ChatState getChatState() { return chatState; }
    public InstantChatType getChatType() { return chatType; }
    public ChatInfo getChatInfo() { return chatInfo; }
    public ChatConfig getChatConfig() { return chatConfig; }
    public ChatSketch getChatSketch() { return chatSketch; }
    public SilenceInfoBean getChatSilenceInfo() { return chatSilenceInfo; }
    public long getUpdateTs() { return updateTs; }
    public String getDraft() { return draft; }
    public Integer getUnreadCount() { return unreadCount; }
    public Integer getUnreadRealCount() { return unreadRealCount; }
    public long getReadTime() { return readTime; }
    public int getAuditCount() { return auditCount; }
    public String getExtra() { return extra; }
    public InstantMessageBean getLastInstantMessageBean() { return lastInstantMessageBean; }
    public ConfigInfo getUserConfigInfo() { return userConfigInfo; }
    public String getNickInGroup() { return nickInGroup; }
    public String getGroupInfo() { return groupInfo; }
    public String getGroupInfoJson() { return groupInfoJson; }
    public String getPrivateUserInfo() { return privateUserInfo; }
    public String getLastMsgId() { return lastMsgId; }
    public long getLastMsgTs() { return lastMsgTs; }
    public String getUnreadMsgId() { return unreadMsgId; }
    public long getUnreadMsgTs() { return unreadMsgTs; }
    public String getAtMsgId() { return atMsgId; }
    public long getAtMsgTs() { return atMsgTs; }
    public String getOwnerMsgId() { return ownerMsgId; }
    public long getOwnerMsgTs() { return ownerMsgTs; }
    public int getUnreadGiftCount() { return unreadGiftCount; }
    public String getGiftMsgId() { return giftMsgId; }
    public long getGiftMsgTs() { return giftMsgTs; }
    public Integer getJoinWaitingNum() { return joinWaitingNum; }
    public boolean isCollapseChat() { return collapseChat; }

    /** Sets the last message; the chats tables have no column for it, so it travels on the bean. */
    public ChatListItemBean lastInstantMessageBean(InstantMessageBean message) {
        this.lastInstantMessageBean = message;
        return this;
    }

    /**
     * False when no config was given. ChatConfig also reads false for any switch while its value
     * is negative.
     */
    public boolean isMuteOrImportant() {
        return chatConfig != null && chatConfig.isMuteOrImportant();
    }

    public boolean isShield() {
        return chatConfig != null && chatConfig.isShield();
    }

    public boolean isHide() {
        return chatConfig != null && chatConfig.isHide();
    }

    public boolean isStickyTop() {
        return chatConfig != null && chatConfig.isStickyTop();
    }

    /**
     * Example: a sketch with ts 0 and updateTs 500 gives 500; a sketch with ts 800 gives 800
     * whatever updateTs holds.
     */
    private long sortTs() {
        return chatSketch != null && chatSketch.getTs() > 0 ? chatSketch.getTs() : updateTs;
    }

    /** The newest chat ranks lowest, so it sorts first; equal times fall back to the chat id. */
    @Override
    public int compareTo(@NonNull ChatListItemBean other) {
        // The arguments are swapped to get descending order: this at 200 and other at 100 gives
        // compare(100, 200) = -1, so this row sorts first.
        int byTs = Long.compare(other.sortTs(), sortTs());
        if (byTs != 0) return byTs;
        // String.valueOf turns a null id into "null" instead of throwing. Ties then sort by id
        // ascending. Only time and id decide the order; config flags such as sticky top play no
        // part here.
        return String.valueOf(chatId).compareTo(String.valueOf(other.chatId));
    }

    @NonNull
    @Override
    public String toString() {
        // Shows only the id, type, state, unread count and update time; every other field is left
        // out.
        return "ChatListItemBean{chatId=" + chatId + ", chatType=" + chatType + ", chatState=" + chatState
                + ", unreadCount=" + unreadCount + ", updateTs=" + updateTs + "}";
    }

    public static class ChatListItemBeanBuilder {
        /**
         * A single bean per builder. Setters called after build() still change the item that was
         * handed out, and calling build() twice returns the same object.
         */
        private final ChatListItemBean bean = new ChatListItemBean();

        ChatListItemBeanBuilder(String chatId) {
            bean.chatId = chatId;
        }

        public ChatListItemBeanBuilder chatState(ChatState v) { bean.chatState = v; return this; }
        public ChatListItemBeanBuilder setChatState(ChatState v) { return chatState(v); }
        public ChatListItemBeanBuilder chatType(InstantChatType v) { if (v != null) bean.chatType = v; return this; }
        public ChatListItemBeanBuilder setChatType(InstantChatType v) { return chatType(v); }
        /**
         * The info builder is built at once and its result is stored. Because build() returns the
         * builder's own instance, later calls on that info builder still change this item's
         * ChatInfo. A null argument clears the field.
         */
        public ChatListItemBeanBuilder chatInfo(ChatInfo.ChatInfoBuilder v) { bean.chatInfo = v == null ? null : v.build(); return this; }
        public ChatListItemBeanBuilder setChatInfo(ChatInfo.ChatInfoBuilder v) { return chatInfo(v); }
        public ChatListItemBeanBuilder setChatInfoBuilder(ChatInfo.ChatInfoBuilder v) { return chatInfo(v); }
        /**
         * Same pattern as chatInfo: built now, and null clears the config, after which every isX
         * switch check on the row reads false.
         */
        public ChatListItemBeanBuilder chatConfig(ChatConfig.ChatConfigBuilder v) { bean.chatConfig = v == null ? null : v.build(); return this; }
        public ChatListItemBeanBuilder setChatConfigBuilder(ChatConfig.ChatConfigBuilder v) { return chatConfig(v); }
        public ChatListItemBeanBuilder configInfo(ChatConfig.ChatConfigBuilder v) { return chatConfig(v); }
        public ChatListItemBeanBuilder chatSketch(ChatSketch.ChatSketchBuilder v) { bean.chatSketch = v == null ? null : v.build(); return this; }
        public ChatListItemBeanBuilder setChatSketchBuilder(ChatSketch.ChatSketchBuilder v) { return chatSketch(v); }
        public ChatListItemBeanBuilder chatSilenceInfo(SilenceInfoBean v) { bean.chatSilenceInfo = v; return this; }

        /** The silence info as the tables store it (JSON); empty text leaves it unset. */
        public ChatListItemBeanBuilder chatSilenceInfo(String json) {
            // Both null and "" leave the field null. Any other text goes through JsonUtils into a
            // SilenceInfoBean.
            bean.chatSilenceInfo = TextUtils.isEmpty(json) ? null : JsonUtils.fromJsonClass(json, SilenceInfoBean.class);
            return this;
        }

        public ChatListItemBeanBuilder setChatSilenceInfoJson(String json) { return chatSilenceInfo(json); }
        public ChatListItemBeanBuilder updateTs(long v) { bean.updateTs = v; return this; }
        public ChatListItemBeanBuilder setUpdateTs(long v) { return updateTs(v); }
        public ChatListItemBeanBuilder draft(String v) { bean.draft = v; return this; }
        public ChatListItemBeanBuilder unreadCount(Integer v) { bean.unreadCount = v; return this; }
        public ChatListItemBeanBuilder setUnreadCount(Integer v) { return unreadCount(v); }
        public ChatListItemBeanBuilder unreadRealCount(Integer v) { bean.unreadRealCount = v; return this; }
        public ChatListItemBeanBuilder readTime(long v) { bean.readTime = v; return this; }
        public ChatListItemBeanBuilder auditCount(int v) { bean.auditCount = v; return this; }
        public ChatListItemBeanBuilder setAuditCount(int v) { return auditCount(v); }
        public ChatListItemBeanBuilder extra(String v) { bean.extra = v; return this; }
        public ChatListItemBeanBuilder setExtra(String v) { return extra(v); }
        public ChatListItemBeanBuilder lastInstantMessageBean(InstantMessageBean v) { bean.lastInstantMessageBean = v; return this; }
        public ChatListItemBeanBuilder userConfigInfo(ConfigInfo v) { bean.userConfigInfo = v; return this; }
        public ChatListItemBeanBuilder setUserConfigInfo(ConfigInfo v) { return userConfigInfo(v); }
        public ChatListItemBeanBuilder setNickInGroup(String v) { bean.nickInGroup = v; return this; }
        public ChatListItemBeanBuilder setGroupInfo(String v) { bean.groupInfo = v; return this; }
        public ChatListItemBeanBuilder setGroupInfoJson(String v) { bean.groupInfoJson = v; return this; }
        /**
         * Writes the same field as setGroupInfoJson.
         */
        public ChatListItemBeanBuilder setGroupInfoJson3(String v) { return setGroupInfoJson(v); }
        public ChatListItemBeanBuilder setPrivateUserInfo(String v) { bean.privateUserInfo = v; return this; }
        /**
         * Writes the same field as setPrivateUserInfo.
         */
        public ChatListItemBeanBuilder setPrivateUserInfo3(String v) { return setPrivateUserInfo(v); }
        public ChatListItemBeanBuilder setLastMsgId(String v) { bean.lastMsgId = v; return this; }
        public ChatListItemBeanBuilder setLastMsgTs(long v) { bean.lastMsgTs = v; return this; }
        public ChatListItemBeanBuilder setUnreadMsgId(String v) { bean.unreadMsgId = v; return this; }
        public ChatListItemBeanBuilder setUnreadMsgTs(long v) { bean.unreadMsgTs = v; return this; }
        public ChatListItemBeanBuilder setAtMsgId(String v) { bean.atMsgId = v; return this; }
        public ChatListItemBeanBuilder setAtMsgTs(long v) { bean.atMsgTs = v; return this; }
        public ChatListItemBeanBuilder setOwnerMsgId(String v) { bean.ownerMsgId = v; return this; }
        public ChatListItemBeanBuilder setOwnerMsgTs(long v) { bean.ownerMsgTs = v; return this; }
        public ChatListItemBeanBuilder setUnreadGiftCount(int v) { bean.unreadGiftCount = v; return this; }
        public ChatListItemBeanBuilder setGiftMsgId(String v) { bean.giftMsgId = v; return this; }
        public ChatListItemBeanBuilder setGiftMsgTs(long v) { bean.giftMsgTs = v; return this; }
        public ChatListItemBeanBuilder joinWaitingNum(Integer v) { bean.joinWaitingNum = v; return this; }

        /**
         * Returns the builder's own bean, not a copy.
         */
        public ChatListItemBean build() {
            return bean;
        }
    }

    /** Name, avatar and other facts of the chat's peer or group. */
    public static class ChatInfo {
        private String chatName;
        private String chatAvatar;
        private int avatarRes;
        private List<VerifyInfo> verifyInfo;
        private String conversationId;
        private String chatGenderInfo;
        /**
         * -1 marks not given, as chatMemberCount below does.
         */
        private int chatUserType = -1;
        private boolean chatIsAi;
        private boolean chatIsAiBot;
        private boolean chatIsClaw;
        private String chatAnimateAvatar;
        private int chatMemberCount = -1;
        private Long creamMsgNum;
        private Long albumContentNum;
        private Long groupFileNum;
        private String chatDecoration;
        private Long chatRights;
        /**
         * Three states: null for never set, then true or false. isStranger() folds null into
         * false, and getIsStrangerInt keeps all three apart.
         */
        private Boolean isStranger;
        /**
         * Starts true. ChatSketch's forceUpdate starts false, so the two defaults differ.
         */
        private boolean forceUpdate = true;

        public String getChatName() { return chatName; }
        public String getChatAvatar() { return chatAvatar; }
        public int getAvatarRes() { return avatarRes; }
        public List<VerifyInfo> getVerifyInfo() { return verifyInfo; }
        public String getConversationId() { return conversationId; }
        public String getChatGenderInfo() { return chatGenderInfo; }
        public int getChatUserType() { return chatUserType; }
        public boolean getChatIsAi() { return chatIsAi; }
        public boolean getChatIsAiBot() { return chatIsAiBot; }
        public boolean getChatIsClaw() { return chatIsClaw; }
        public String getChatAnimateAvatar() { return chatAnimateAvatar; }
        public int getChatMemberCount() { return chatMemberCount; }
        public Long getCreamMsgNum() { return creamMsgNum; }
        public Long getAlbumContentNum() { return albumContentNum; }
        public Long getGroupFileNum() { return groupFileNum; }
        public String getChatDecoration() { return chatDecoration; }
        public Long getChatRights() { return chatRights; }
        public boolean isStranger() { return isStranger != null && isStranger; }
        public boolean isForceUpdate() { return forceUpdate; }

        /** 1 or 0 for a known stranger flag, -1 when it was never set. */
        public int getIsStrangerInt() {
            // Example: null gives -1, TRUE gives 1, FALSE gives 0.
            return isStranger == null ? -1 : (isStranger ? 1 : 0);
        }

        public static class ChatInfoBuilder {
            /**
             * Protected so that the Builder subclass fills the same instance.
             */
            protected final ChatInfo info = new ChatInfo();

            public ChatInfoBuilder chatName(String v) { info.chatName = v; return this; }
            public ChatInfoBuilder setChatName(String v) { return chatName(v); }
            public ChatInfoBuilder chatAvatar(String v) { info.chatAvatar = v; return this; }
            public ChatInfoBuilder setChatAvatar(String v) { return chatAvatar(v); }
            public ChatInfoBuilder avatarRes(int v) { info.avatarRes = v; return this; }
            public ChatInfoBuilder verifyInfo(List<VerifyInfo> v) { info.verifyInfo = v; return this; }
            public ChatInfoBuilder setVerifyInfo(List<VerifyInfo> v) { return verifyInfo(v); }
            public ChatInfoBuilder conversationId(String v) { info.conversationId = v; return this; }
            public ChatInfoBuilder setConversationId(String v) { return conversationId(v); }
            public ChatInfoBuilder chatGenderInfo(String v) { info.chatGenderInfo = v; return this; }
            public ChatInfoBuilder setChatGenderInfo(String v) { return chatGenderInfo(v); }
            public ChatInfoBuilder chatUserType(int v) { info.chatUserType = v; return this; }
            public ChatInfoBuilder setChatUserType(int v) { return chatUserType(v); }
            public ChatInfoBuilder setChatIsAi(boolean v) { info.chatIsAi = v; return this; }
            public ChatInfoBuilder setChatIsAiBot(boolean v) { info.chatIsAiBot = v; return this; }
            public ChatInfoBuilder setChatIsClaw(boolean v) { info.chatIsClaw = v; return this; }
            public ChatInfoBuilder chatAnimateAvatar(String v) { info.chatAnimateAvatar = v; return this; }
            public ChatInfoBuilder setChatAnimateAvatar(String v) { return chatAnimateAvatar(v); }
            public ChatInfoBuilder chatMemberCount(int v) { info.chatMemberCount = v; return this; }
            public ChatInfoBuilder setChatMemberCount(int v) { return chatMemberCount(v); }
            public ChatInfoBuilder creamMsgNum(Long v) { info.creamMsgNum = v; return this; }
            public ChatInfoBuilder setCreamMsgNum(Long v) { return creamMsgNum(v); }
            public ChatInfoBuilder albumContentNum(Long v) { info.albumContentNum = v; return this; }
            public ChatInfoBuilder setAlbumContentNum(Long v) { return albumContentNum(v); }
            public ChatInfoBuilder setGroupFileNum(Long v) { info.groupFileNum = v; return this; }
            public ChatInfoBuilder chatDecoration(String v) { info.chatDecoration = v; return this; }
            public ChatInfoBuilder setChatDecoration(String v) { return chatDecoration(v); }
            public ChatInfoBuilder chatRights(Long v) { info.chatRights = v; return this; }
            public ChatInfoBuilder setChatRights(Long v) { return chatRights(v); }
            public ChatInfoBuilder isStranger(Boolean v) { info.isStranger = v; return this; }
            public ChatInfoBuilder setIsStranger(Boolean v) { return isStranger(v); }
            public ChatInfoBuilder forceUpdate(boolean v) { info.forceUpdate = v; return this; }
            public ChatInfoBuilder setForceUpdate(boolean v) { return forceUpdate(v); }

            public ChatInfo build() {
                return info;
            }
        }

        /** The same builder under the name some callers use. */
        public static class Builder extends ChatInfoBuilder {
        }
    }

    /**
     * The chat's switches, stored together as bits of one int. A negative value is the tables'
     * default for a chat whose config was never written and holds no switch.
     */
    public static class ChatConfig {
        /**
         * One bit per switch. Example: sticky top plus shield is 1 | 4 = 5.
         */
        private static final int STICKY_TOP = 1;
        private static final int MUTE_OR_IMPORTANT = 1 << 1;
        private static final int SHIELD = 1 << 2;
        private static final int HIDE = 1 << 3;
        private static final int ALBUM_UPLOAD = 1 << 4;
        private static final int ALBUM_AUTO_SYNC = 1 << 5;

        /**
         * Set only through the builder. A raw value written with configValue is stored as it is,
         * negatives included.
         */
        private int configValue;

        public int getConfigValue() { return configValue; }

        private boolean has(int bit) {
            // The sign check is needed because -1 has every bit set in two's complement; without
            // it a never-written config would read as every switch on.
            return configValue >= 0 && (configValue & bit) != 0;
        }

        public boolean isStickyTop() { return has(STICKY_TOP); }
        /**
         * isMute and isMuteOrImportant read the same bit, and mute and muteOrImportant in the
         * builder write that same bit.
         */
        public boolean isMute() { return has(MUTE_OR_IMPORTANT); }
        public boolean isMuteOrImportant() { return has(MUTE_OR_IMPORTANT); }
        public boolean isShield() { return has(SHIELD); }
        public boolean isHide() { return has(HIDE); }
        public boolean isAlbumUploadSwitch() { return has(ALBUM_UPLOAD); }
        public boolean isAlbumAutoSyncSwitch() { return has(ALBUM_AUTO_SYNC); }

        public static class ChatConfigBuilder {
            protected final ChatConfig config = new ChatConfig();

            private ChatConfigBuilder set(int bit, boolean on) {
                // A negative value is treated as 0 first, so one switch starts from an empty set.
                // Example: shield on over -1 gives 0 | 4 = 4, and any switch off over -1 gives 0.
                // Either way the value stops being negative.
                int value = Math.max(config.configValue, 0);
                config.configValue = on ? value | bit : value & ~bit;
                return this;
            }

            /**
             * Overwrites every bit at once. Switch setters called afterwards change single bits of
             * this value, or of 0 if it is negative.
             */
            public ChatConfigBuilder configValue(int v) { config.configValue = v; return this; }
            public ChatConfigBuilder setConfigValue(int v) { return configValue(v); }
            public ChatConfigBuilder stickyTop(boolean v) { return set(STICKY_TOP, v); }
            public ChatConfigBuilder setStickyTop(boolean v) { return stickyTop(v); }
            public ChatConfigBuilder mute(boolean v) { return set(MUTE_OR_IMPORTANT, v); }
            public ChatConfigBuilder setMute(boolean v) { return mute(v); }
            public ChatConfigBuilder muteOrImportant(boolean v) { return set(MUTE_OR_IMPORTANT, v); }
            public ChatConfigBuilder shield(boolean v) { return set(SHIELD, v); }
            public ChatConfigBuilder setShield(boolean v) { return shield(v); }
            public ChatConfigBuilder hide(boolean v) { return set(HIDE, v); }
            public ChatConfigBuilder setHide(boolean v) { return hide(v); }
            public ChatConfigBuilder setAlbumUploadSwitch(boolean v) { return set(ALBUM_UPLOAD, v); }
            public ChatConfigBuilder setAlbumAutoSyncSwitch(boolean v) { return set(ALBUM_AUTO_SYNC, v); }

            public ChatConfig build() {
                return config;
            }
        }

        /** The same builder under the name some callers use. */
        public static class Builder extends ChatConfigBuilder {
        }
    }

    /** What the list row shows of the last message, with its prefix (@, draft ...) and time. */
    public static class ChatSketch {
        private String content;
        private String sender;
        private String userName;
        private ChatSketchPrefixType prefixType;
        private String prefixContent;
        private int prefixMsgId;
        /**
         * sortTs in the row uses this time only when it is above 0 and falls back to the row's
         * updateTs otherwise.
         */
        private long ts;
        private String draft;
        /**
         * Starts false, unlike ChatInfo's forceUpdate, which starts true.
         */
        private boolean forceUpdate;

        public String getContent() { return content; }
        public String getSender() { return sender; }
        public String getUserName() { return userName; }
        public ChatSketchPrefixType getPrefixType() { return prefixType; }
        public String getPrefixContent() { return prefixContent; }
        public int getPrefixMsgId() { return prefixMsgId; }
        public long getTs() { return ts; }
        public String getDraft() { return draft; }
        public boolean isForceUpdate() { return forceUpdate; }

        /** Nothing to show: no content, no prefix text and no draft. */
        public boolean isEmpty() {
            // Sender, user name, prefix type, prefix id and time are not checked, so a sketch with
            // only those set still counts as empty.
            return TextUtils.isEmpty(content) && TextUtils.isEmpty(prefixContent) && TextUtils.isEmpty(draft);
        }

        public static class ChatSketchBuilder {
            /**
             * The same single-instance pattern as the other builders: build() returns this sketch
             * itself, and later setter calls change it.
             */
            protected final ChatSketch sketch = new ChatSketch();

            public ChatSketchBuilder content(String v) { sketch.content = v; return this; }
            public ChatSketchBuilder setContent(String v) { return content(v); }
            public ChatSketchBuilder sender(String v) { sketch.sender = v; return this; }
            public ChatSketchBuilder setSender(String v) { return sender(v); }
            public ChatSketchBuilder userName(String v) { sketch.userName = v; return this; }
            public ChatSketchBuilder setUserName(String v) { return userName(v); }
            public ChatSketchBuilder prefixType(ChatSketchPrefixType v) { sketch.prefixType = v; return this; }
            public ChatSketchBuilder setPrefixType(ChatSketchPrefixType v) { return prefixType(v); }
            public ChatSketchBuilder prefixContent(String v) { sketch.prefixContent = v; return this; }
            public ChatSketchBuilder setPrefixContent(String v) { return prefixContent(v); }
            public ChatSketchBuilder prefixMsgId(int v) { sketch.prefixMsgId = v; return this; }
            public ChatSketchBuilder setPrefixMsgId(int v) { return prefixMsgId(v); }
            public ChatSketchBuilder ts(long v) { sketch.ts = v; return this; }
            public ChatSketchBuilder setTs(long v) { return ts(v); }
            public ChatSketchBuilder draft(String v) { sketch.draft = v; return this; }
            public ChatSketchBuilder setDraft(String v) { return draft(v); }
            public ChatSketchBuilder forceUpdate(boolean v) { sketch.forceUpdate = v; return this; }

            public ChatSketch build() {
                return sketch;
            }
        }

        /** The same builder under the name some callers use. */
        public static class Builder extends ChatSketchBuilder {
        }
    }
}
