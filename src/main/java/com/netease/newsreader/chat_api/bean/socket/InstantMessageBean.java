/*
 * Models a chat message that can be built, copied, serialized to JSON and summarized for display.
 * Other classes get instances from InstantMessageBuilder.build(), either from a fresh builder or
 * through newBuilder(senderBean), which seeds a builder from an existing message. The body is held
 * in two linked forms: the JSON string content and a parsed IContentBean. getContent and
 * getContentBean each fill the missing form from the other on first use, and contentBean sets both
 * at once. getContentSketch combines the parsed body, mediaData and msgType into a one-line
 * summary, and AckBean with its builder gathers message ids under a message's chat id and chat
 * type.
 */
package com.netease.newsreader.chat_api.bean.socket;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.netease.cm.core.Core;
import com.netease.community.biz.account.AccountManager;
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean;
import com.netease.newsreader.chat.session.basic.bean.MsgBatchInfo;
import com.netease.newsreader.chat.session.basic.holder.ChatMsgContentHelper;
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus;
import com.netease.newsreader.chat_api.bean.biz.InstantChatType;
import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo;
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

import app.util3.JsonUtils;

/**
 * @Description 沟通(Instant messages)的消息主体模型
 * <p>
 */
public class InstantMessageBean implements IPatchBean, IGsonBean {

    private int id;

    @Expose
    private String senderId;

    @Expose
    private String chatId;

    @Expose
    private int chatType;

    @Expose
    private int msgId;

    @Expose
    private String clientMsgId;

    @Expose
    private int msgType;

    @Expose
    private String content;

    @Expose
    private long sendTime;

    @Expose
    private int msgStatus;

    @Expose
    private String extraInfo;

    private Object mediaBean;

    @Expose
    private String mediaData;

    /**
     * 付费聊天信息
     */
    private String paidInfo;

    /***
     * 流式输出状态，取值见 STREAMING_* 常量
     */
    @Expose
    private int streaming;

    private int supportCount;
    private int supportStatus;
    private int label;
    /**
     * Copied by reference through newBuilder(senderBean) and build(), so a copied message shares
     * this list with its source.
     */
    private List<InstantMessageExtraInfo.ReactEmojiData> reactEmojiList;

    /**
     * Set only through its setter and not carried over by newBuilder(senderBean), so a copy starts
     * as false.
     */
    private boolean shouldShowReactEmojiGuide;

    @Expose
    private List<QuickEntranceItem> quickEntrance;

    private String modifyContent;

    /**
     * Transient, so Gson skips it by default; written by progress() and not carried over by
     * newBuilder(senderBean), so a copy starts at 0.
     */
    @Expose(serialize = false, deserialize = false)
    public transient float uploadProgress;

    /**
     * Holds the batch info read by getBatchInfo and written by batchInfo. Builders pass this
     * object by reference, so an in-place batchInfo update on one message is seen by every message
     * sharing the object.
     */
    @Expose
    private NtesClientExtension ntesClientExtension;

    private String specialSystemMsg;

    /**
     * The streaming field defaults to 0, which matches none of these four states.
     */
    public static final int STREAMING_START = 1;

    public static final int STREAMING_OUTPUTTING = 2;

    public static final int STREAMING_INTERRUPT = 3;

    public static final int STREAMING_FINISHED = 4;

    public static InstantMessageBuilder newBuilder() {
        return new InstantMessageBuilder();
    }

    /**
     * type must be non-null because value() is called on it directly;
     * InstantMessageBuilder.chatType(InstantChatType) is the variant that maps null to PRIVATE.
     */
    public static InstantMessageBuilder newBuilder(@NotNull InstantChatType type) {
        return new InstantMessageBuilder().chatType(type.value());
    }

    /**
     * 以已有消息的各字段创建构建器
     */
    public static InstantMessageBuilder newBuilder(InstantMessageBean senderBean) {
        // Lists, mediaBean, nimMessage and the extension are copied by reference, not cloned. The
        // batchInfo call first creates a new extension in the builder, but the following
        // ntesClientExtension call replaces it with the source's own object, so the copy shares
        // that object, or holds null when the source had none. modifyContent, specialSystemMsg,
        // shouldShowReactEmojiGuide, conversationId, uploadProgress and the parsed content bean
        // are not carried over.
        return senderBean == null ? newBuilder() : newBuilder()
                .senderId(senderBean.senderId)
                .chatId(senderBean.chatId)
                .chatType(senderBean.chatType)
                .msgId(senderBean.msgId)
                .clientMsgId(senderBean.clientMsgId)
                .msgType(senderBean.msgType)
                .content(senderBean.content)
                .sendTime(senderBean.sendTime)
                .msgStatus(senderBean.msgStatus)
                .extraInfo(senderBean.extraInfo)
                .id(senderBean.id)
                .mediaData(senderBean.mediaData)
                .mediaBean(senderBean.mediaBean)
                .paidInfo(senderBean.paidInfo)
                .supportCount(senderBean.supportCount)
                .supportStatus(senderBean.supportStatus)
                .label(senderBean.label)
                .reactEmojiList(senderBean.reactEmojiList)
                .nimMessage(senderBean.nimMessage)
                .streaming(senderBean.streaming)
                .quickEntrance(senderBean.quickEntrance)
                .batchInfo(senderBean.getBatchInfo())
                .ntesClientExtension(senderBean.getNtesClientExtension());
    }

    public static AckBean.AckBeanBuilder newAckBeanBuilder() {
        return new AckBean.AckBeanBuilder();
    }

    public static AckBean.AckBeanBuilder newAckBeanBuilder(InstantMessageBean senderBean) {
        // Seeds the ack with the message's chat id, its chat type and its msgId as the first id; a
        // null message gives an empty builder whose build() leaves msgIds null.
        return senderBean == null ? newAckBeanBuilder() : new AckBean.AckBeanBuilder()
                .chatId(senderBean.getChatId())
                .chatType(senderBean.getChatType())
                .addMsgId(senderBean.getMsgId());
    }

    public int getSupportStatus() {
        return supportStatus;
    }

    public boolean isShouldShowReactEmojiGuide() {
        return shouldShowReactEmojiGuide;
    }

    /**
     * Only the value 1 counts as supported; 0 or any other value returns false.
     */
    public boolean isSupportStatus() {
        return supportStatus == 1;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public int getStreaming() {
        return streaming;
    }

    public List<QuickEntranceItem> getQuickEntrance() {
        return quickEntrance;
    }

    public void setModifyContent(String modifyContent) {
        this.modifyContent = modifyContent;
    }

    public String getModifyContent() {
        return modifyContent;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getChatId() {
        return chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * When content is null or empty but a parsed bean is cached, the bean is serialized and stored
     * back into content, so later calls return that string without serializing again. A non-empty
     * content always wins over the bean, even if the two differ.
     */
    public String getContent() {
        if (TextUtils.isEmpty(content)) {
            if (mContentBean != null) {
                content = JsonUtils.toJsonWithAdapters(mContentBean);
            }
        }

        return content;
    }

    /**
     * Runs the same fill-in step as getContent without returning the value.
     */
    public void checkContent() {
        if (TextUtils.isEmpty(content)) {
            if (mContentBean != null) {
                content = JsonUtils.toJsonWithAdapters(mContentBean);
            }
        }
    }

    /***
     * 按消息类型懒解析 content；callers cast it to the content class of msgType
     */
    public IContentBean getContentBean() {
        // Parses content once, into the class chosen from msgType, and caches the result.
        // content(String) does not reset this cache, so a later content change shows up here only
        // after contentBean() replaces the cached bean.
        if (mContentBean == null) {
            mContentBean = JsonUtils.fromJsonClass(content, InstantMessageType.valueOf(msgType).getContentBeanClass());
        }
        return mContentBean;
    }

    public String getContentSketch() {
        // The second getContentBean call reuses the object cached by the first.
        String contentSketch = getContentBean() == null ? "" : getContentBean().getSketch();
        // 无文字摘要但有本地媒体时，按媒体类型给出占位文案
        if (TextUtils.isEmpty(contentSketch) && !TextUtils.isEmpty(getMediaData())) {
            if (InstantMessageType.isType(getMsgType(), InstantMessageType.IMAGE)) {
                contentSketch = "[图片]";
            } else if (InstantMessageType.isType(getMsgType(), InstantMessageType.VIDEO)) {
                contentSketch = "[视频]";
            } else if (InstantMessageType.isType(getMsgType(), InstantMessageType.VOICE)) {
                contentSketch = "[语音]";
            } else if (InstantMessageType.isType(getMsgType(), InstantMessageType.FILE)) {
                String mediaName = null;

                try {
                    // If mediaData fails to parse, the exception is printed and mediaName stays
                    // null, giving just "[文件]"; a parsed name "a.pdf" gives "[文件]a.pdf".
                    mediaName = JsonUtils.fromJsonClass(mediaData, BaseChatMsgLocalMediaBean.class).getMediaName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                contentSketch = "[文件]" + (mediaName == null ? "" : mediaName);
            }
            // This return skips every type-specific rewrite below; a media message whose type
            // matches none of the four returns the empty sketch.
            return contentSketch;
        }

        if (InstantMessageType.isType(getMsgType(), InstantMessageType.CARD)) {
            IContentBean cardContentBean = getContentBean();
            if (cardContentBean instanceof InstantMessageContentBean.Card) {
                // The card's sketch variant depends on whether the current main account sent it,
                // decided by comparing that account with senderId.
                contentSketch = ((InstantMessageContentBean.Card) cardContentBean)
                        .getSketch(AccountManager.INSTANCE.getData().getMainAccount().equals(senderId));
            }
        } else if (InstantMessageType.isType(getMsgType(), InstantMessageType.TEXT)) {
            IContentBean cardContentBean = getContentBean();
            if (cardContentBean instanceof InstantMessageContentBean.Text) {
                InstantMessageContentBean.Text textBean = (InstantMessageContentBean.Text) cardContentBean;
                // The base sketch is replaced only when the text is non-empty and the link list is
                // non-null and non-empty; plain text keeps the bean's own getSketch result.
                if (!TextUtils.isEmpty(textBean.getText()) && textBean.getLink() != null && !textBean.getLink().isEmpty()) {
                    contentSketch = ChatMsgContentHelper.INSTANCE.buildTextWithLinks(textBean.getText(), textBean.getLink(), false, null, null)
                            .toString();
                }
            }
        } else if (InstantMessageType.isType(getMsgType(), InstantMessageType.GROUP_ANNOUNCEMENT, InstantMessageType.GROUP_WELCOME)) {
            IContentBean contentBean = getContentBean();
            if (contentBean instanceof InstantMessageContentBean.Text) {
                InstantMessageContentBean.Text textBean = (InstantMessageContentBean.Text) contentBean;
                // Unlike TEXT, announcement and welcome messages are always rebuilt through
                // buildTextWithLinks, without checking the text or the link list first.
                contentSketch = ChatMsgContentHelper.INSTANCE.buildTextWithLinks(textBean.getText(), textBean.getLink(), false, null, null)
                        .toString();
            }
        } else if (TextUtils.isEmpty(contentSketch) && InstantMessageType.isUnknownType(getMsgType())) {
            // Reached only for types outside CARD, TEXT and the two group types, and only when the
            // bean gave no sketch.
            contentSketch = Core.context().getString(ResourceIds.biz_im_message_unknown_type_hint);
        }
        return contentSketch;
    }

    public String getMediaData() {
        return mediaData;
    }

    public String getPaidInfo() {
        return paidInfo;
    }

    public String getConversationId() {
        // A non-empty explicit id wins; otherwise the attached NIM message supplies one, and with
        // neither the result is the empty string.
        if (conversationId != null && !conversationId.isEmpty()) {
            return conversationId;
        } else {
            if (nimMessage == null) {
                return "";
            } else {
                return nimMessage.getConversationId();
            }
        }
    }

    public int getLabel() {
        return label;
    }

    public Object getMediaBean() {
        return mediaBean;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getId() {
        return id;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    /**
     * Transient, so Gson skips it by default; set only through conversationId(String), and an
     * empty or null value defers to nimMessage in getConversationId.
     */
    @Expose(deserialize = false, serialize = false)
    private transient String conversationId = "";

    /**
     * Transient, so Gson skips it by default; builders pass it by reference, so copies point at
     * the same NIM message.
     */
    @Expose(deserialize = false, serialize = false)
    public transient V2NIMMessage nimMessage;

    /**
     * Private, so other classes get instances through InstantMessageBuilder.build().
     */
    private InstantMessageBean() {

    }

    public long getSendTime() {
        return sendTime;
    }

    public InstantMessageBean content(String content) {
        this.content = content;
        return this;
    }

    /**
     * Sets the cached bean and its JSON together so getContent and getContentBean agree; unlike
     * InstantMessageBuilder.content(Object), a Text reference's content string is not cleared
     * before serializing.
     */
    public InstantMessageBean contentBean(IContentBean contentBean) {
        this.mContentBean = contentBean;
        content(JsonUtils.toJsonWithAdapters(contentBean));
        return this;
    }

    public InstantMessageBean conversationId(String id) {
        this.conversationId = id;
        return this;
    }

    public InstantMessageBean extraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public InstantMessageBean label(int label) {
        this.label = label;
        return this;
    }

    public InstantMessageBean mediaBean(Object mediaBean) {
        this.mediaBean = mediaBean;
        return this;
    }

    public InstantMessageBean mediaData(String mediaData) {
        this.mediaData = mediaData;
        return this;
    }

    public InstantMessageBean msgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
        return this;
    }

    /**
     * A null status maps to 0.
     */
    public InstantMessageBean msgStatus(InstanceMessageStatus msgStatus) {
        return msgStatus(msgStatus == null ? 0 : msgStatus.value());
    }

    public InstantMessageBean ntesClientExtension(NtesClientExtension ntesClientExtension) {
        this.ntesClientExtension = ntesClientExtension;
        return this;
    }

    public InstantMessageBean paidInfo(String paidInfo) {
        this.paidInfo = paidInfo;
        return this;
    }

    public InstantMessageBean progress(float uploadProgress) {
        this.uploadProgress = uploadProgress;
        return this;
    }

    public InstantMessageBean quickEntrance(List<QuickEntranceItem> quickEntrance) {
        this.quickEntrance = quickEntrance;
        return this;
    }

    public InstantMessageBean sendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public InstantMessageBean streaming(int streaming) {
        this.streaming = streaming;
        return this;
    }

    public InstantMessageBean supportCount(int supportCount) {
        this.supportCount = supportCount;
        return this;
    }

    public InstantMessageBean supportStatus(int supportStatus) {
        this.supportStatus = supportStatus;
        return this;
    }

    /**
     * Updates an existing extension in place, so any message sharing that object, such as a copy
     * from newBuilder(senderBean), sees the new batch info; a new extension is created only when
     * none is attached.
     */
    public InstantMessageBean batchInfo(MsgBatchInfo batchInfo) {
        if (this.ntesClientExtension != null) {
            this.ntesClientExtension.setBatchInfo(batchInfo);
        } else {
            this.ntesClientExtension = new NtesClientExtension(batchInfo);
        }
        return this;
    }

    public V2NIMMessage getNimMessage() {
        return nimMessage;
    }

    public void setNimMessage(V2NIMMessage nimMessage) {
        this.nimMessage = nimMessage;
    }

    public List<InstantMessageExtraInfo.ReactEmojiData> getReactEmojiList() {
        return reactEmojiList;
    }

    public void setReactEmojiList(List<InstantMessageExtraInfo.ReactEmojiData> reactEmojiList) {
        this.reactEmojiList = reactEmojiList;
    }

    public void setShouldShowReactEmojiGuide(boolean shouldShowReactEmojiGuide) {
        this.shouldShowReactEmojiGuide = shouldShowReactEmojiGuide;
    }

    /**
     * Returns null when no extension is attached.
     */
    public MsgBatchInfo getBatchInfo() {
        if (this.ntesClientExtension != null) {
            return this.ntesClientExtension.getBatchInfo();
        }
        return null;
    }

    public NtesClientExtension getNtesClientExtension() {
        return ntesClientExtension;
    }

    public String getSpecialSystemMsg() {
        return specialSystemMsg;
    }

    public void setSpecialSystemMsg(String specialSystemMsg) {
        this.specialSystemMsg = specialSystemMsg;
    }

    /**
     * Collects field values and hands them to a new bean in build(). Each build() call creates a
     * fresh bean, but beans built from one builder share its list, media, NIM and extension
     * references.
     */
    public static class InstantMessageBuilder {

        private String senderId;

        private String chatId;

        private int chatType;

        private int msgId;

        private String clientMsgId;

        private int msgType;

        private String content;

        private long sendTime;

        private int msgStatus;

        private String extraInfo;

        /**
         * Stays -1 when id(int) is never called; build() passes it through unchanged.
         */
        private int id = -1;

        private String mediaData;
        private Object mediaBean;
        private String paidInfo;
        private int label;

        private int supportCount;
        private int supportStatus;

        private List<InstantMessageExtraInfo.ReactEmojiData> reactEmojiList;

        private V2NIMMessage nimMessage;

        private int streaming;
        private List<QuickEntranceItem> quickEntrance;
        private NtesClientExtension ntesClientExtension;

        public InstantMessageBuilder() {

        }

        public InstantMessageBuilder sendTime(long sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        public InstantMessageBuilder supportStatus(int supportStatus) {
            this.supportStatus = supportStatus;
            return this;
        }

        /**
         * Like the bean's batchInfo, this updates an extension already held by the builder in
         * place, so an object passed in through ntesClientExtension(...) is itself changed.
         */
        public InstantMessageBuilder batchInfo(MsgBatchInfo batchInfo) {
            if (this.ntesClientExtension != null) {
                this.ntesClientExtension.setBatchInfo(batchInfo);
            } else {
                this.ntesClientExtension = new NtesClientExtension(batchInfo);
            }
            return this;
        }

        public InstantMessageBean build() {
            InstantMessageBean sender = new InstantMessageBean();
            sender.senderId = senderId;
            sender.chatId = chatId;
            sender.chatType = chatType;
            sender.msgId = msgId;
            // A null or empty clientMsgId becomes "", so built beans never hold null here.
            sender.clientMsgId = TextUtils.isEmpty(clientMsgId) ? "" : clientMsgId;
            sender.msgType = msgType;
            sender.content = content;
            // A sendTime of 0 counts as unset and becomes the current time; a builder never given
            // a sendTime stamps the bean at build time, while sendTime(1000L) is kept as 1000.
            sender.sendTime = sendTime == 0L ? System.currentTimeMillis() : sendTime;
            sender.msgStatus = msgStatus;
            sender.extraInfo = extraInfo;
            sender.id = id;
            sender.mediaData = mediaData;
            sender.mediaBean = mediaBean;
            sender.paidInfo = paidInfo;
            sender.label = label;
            sender.reactEmojiList = reactEmojiList;
            sender.supportCount = supportCount;
            sender.supportStatus = supportStatus;
            sender.nimMessage = nimMessage;
            sender.streaming = streaming;
            sender.quickEntrance = quickEntrance;
            // mContentBean is left unset, so the built bean parses content on its first
            // getContentBean call.
            sender.ntesClientExtension = ntesClientExtension;
            return sender;
        }

        public InstantMessageBuilder streaming(int streaming) {
            this.streaming = streaming;
            return this;
        }

        public InstantMessageBuilder supportCount(int supportCount) {
            this.supportCount = supportCount;
            return this;
        }

        public InstantMessageBuilder reactEmojiList(List<InstantMessageExtraInfo.ReactEmojiData> reactEmojiList) {
            this.reactEmojiList = reactEmojiList;
            return this;
        }

        public InstantMessageBuilder nimMessage(V2NIMMessage nimMessage) {
            this.nimMessage = nimMessage;
            return this;
        }

        public InstantMessageBuilder msgStatus(InstanceMessageStatus msgStatus) {
            return msgStatus(msgStatus == null ? 0 : msgStatus.value());
        }

        public InstantMessageBuilder senderId(String senderId) {
            this.senderId = senderId;
            return this;
        }

        public InstantMessageBuilder chatId(String chatId) {
            this.chatId = chatId;
            return this;
        }

        public InstantMessageBuilder chatType(InstantChatType chatType) {
            // A null chat type falls back to PRIVATE's value rather than to 0.
            return chatType(chatType == null ? InstantChatType.PRIVATE.value() : chatType.value());
        }

        public InstantMessageBuilder chatType(int chatType) {
            this.chatType = chatType;
            return this;
        }

        public InstantMessageBuilder msgId(int msgId) {
            this.msgId = msgId;
            return this;
        }

        public InstantMessageBuilder clientMsgId(String clientMsgId) {
            this.clientMsgId = clientMsgId;
            return this;
        }

        public InstantMessageBuilder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public InstantMessageBuilder msgType(InstantMessageType msgType) {
            // A null message type maps to 0.
            return msgType(msgType == null ? 0 : msgType.value());
        }

        public InstantMessageBuilder quickEntrance(List<QuickEntranceItem> quickEntrance) {
            this.quickEntrance = quickEntrance;
            return this;
        }

        /**
         * String 直接作为 content；IContentBean 序列化为 JSON，
         * 其中 Text 的引用内容在序列化期间暂时置空，之后还原
         */
        public InstantMessageBuilder content(Object content) {
            // An argument that is neither a String nor an IContentBean, including null, leaves the
            // previously set content untouched.
            if (content instanceof String) {
                this.content = (String) content;
            }
            if (content instanceof IContentBean) {
                String linkStr = null;
                // The reference's content string is held aside and set to null while the bean is
                // serialized, so that string does not go into the JSON as it was.
                if (content instanceof InstantMessageContentBean.Text && ((InstantMessageContentBean.Text) content).getReference() != null) {
                    linkStr = ((InstantMessageContentBean.Text) content).getReference().getContentString();
                    ((InstantMessageContentBean.Text) content).getReference().setContentString(null);
                }
                this.content = JsonUtils.toJsonWithAdapters(content);
                // Restoring afterwards leaves the caller's Text object as it was; a reference
                // whose string was already null needs no restore.
                if (linkStr != null) {
                    ((InstantMessageContentBean.Text) content).getReference().setContentString(linkStr);
                }
            }
            return this;
        }

        public InstantMessageBuilder extraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public InstantMessageBuilder id(int id) {
            this.id = id;
            return this;
        }

        public InstantMessageBuilder msgStatus(int msgStatus) {
            this.msgStatus = msgStatus;
            return this;
        }

        public InstantMessageBuilder mediaData(String mediaData) {
            this.mediaData = mediaData;
            return this;
        }

        public InstantMessageBuilder mediaBean(Object mediaBean) {
            this.mediaBean = mediaBean;
            return this;
        }

        public InstantMessageBuilder label(int label) {
            this.label = label;
            return this;
        }

        public InstantMessageBuilder paidInfo(Object paidInfo) {
            // A String is stored as is; any other object is serialized to JSON before being
            // stored.
            this.paidInfo = (paidInfo instanceof String) ? (String) paidInfo : JsonUtils.toJsonWithAdapters(paidInfo);
            return this;
        }

        public InstantMessageBuilder ntesClientExtension(NtesClientExtension ntesClientExtension) {
            this.ntesClientExtension = ntesClientExtension;
            return this;
        }
    }

    /**
     * Beans parsed in getContentBean must implement this; their getSketch gives the base text that
     * getContentSketch starts from.
     */
    public interface IContentBean extends Serializable {
        String getSketch();
    }

    /**
     * Parsed form of content, filled by getContentBean or contentBean; never copied by
     * newBuilder(senderBean), so a copy parses its own.
     */
    private IContentBean mContentBean;

    /**
     * Groups message ids under one chat id and chat type; the constructor is package-private, so
     * outside code builds it through AckBeanBuilder.
     */
    public static class AckBean implements IPatchBean, IGsonBean {

        private List<Integer> msgIds;

        private String chatId;

        private int chatType;

        AckBean() {

        }

        /**
         * Creates an ArrayList on first use; duplicate ids are kept, not merged.
         */
        public AckBean addMsgId(int msgId) {
            if (msgIds == null) {
                msgIds = new ArrayList<>();
            }
            msgIds.add(msgId);
            return this;
        }

        /**
         * msgIds must not be null, since iterating null throws NullPointerException; each id goes
         * through addMsgId, so the list is still created on first use.
         */
        public AckBean addMsgIds(List<Integer> msgIds) {
            for (int mid : msgIds) {
                addMsgId(mid);
            }
            return this;
        }

        public String getChatId() {
            return chatId;
        }

        public int getChatType() {
            return chatType;
        }

        public List<Integer> getMsgIds() {
            return msgIds;
        }

        public static class AckBeanBuilder {

            private String chatId;
            private int chatType;
            private List<Integer> msgIds;

            public AckBeanBuilder chatId(String chatId) {
                this.chatId = chatId;
                return this;
            }

            public AckBeanBuilder chatType(int chatType) {
                this.chatType = chatType;
                return this;
            }

            /**
             * Creates a LinkedList on first use; ids keep insertion order and duplicates.
             */
            public AckBeanBuilder addMsgId(int msgId) {
                if (msgIds == null) {
                    msgIds = new LinkedList<>();
                }
                msgIds.add(msgId);
                return this;
            }

            public AckBean build() {
                AckBean ack = new AckBean();
                ack.chatId = chatId;
                ack.chatType = chatType;
                // Hands over the builder's own list, so ids added to the builder after build()
                // also appear in the built ack, and AckBean.addMsgId appends to that same list;
                // with no ids added, msgIds stays null.
                ack.msgIds = msgIds;
                return ack;
            }
        }
    }
}
