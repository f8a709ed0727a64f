/*
 * Defines the content payloads of chat messages, with one nested class for each message kind. Each
 * kind implements InstantMessageBean.IContentBean and so supplies getSketch, a one-line preview
 * string. Fields are laid out for Gson mapping: a field name doubles as its JSON key unless
 * @SerializedName gives another key. Most beans have getters but no setters, so outgoing payloads
 * are assembled by the nested builder classes, whose build methods copy each builder field into a
 * fresh bean. typeOf maps a bean back to its InstantMessageType through an instanceof chain, and
 * smaller helper beans carry the nested JSON objects of some payloads.
 */
package com.netease.newsreader.chat_api.bean.socket;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.community.biz.account.data.ClawInfo;
import com.netease.community.biz.square.bean.EvaLibData;
import com.netease.community.biz.square.bean.RankScoreObjectInfo;
import com.netease.community.biz.square.bean.RankTopicInfo;
import com.netease.community.modules.card.card_api.bean.EncyInfo;
import com.netease.community.modules.card.card_api.bean.RankingInfo;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.newsreader.chat.album.bean.ContentInfo;
import com.netease.newsreader.chat_api.IM;
import com.netease.newsreader.chat_api.bean.biz.ChatGiftInfo;
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.label.bean.TagInfoBean;
import com.netease.newsreader.common.bean.VerifyInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;
import java.util.Map;

/**
 * 群聊各类消息内容
 */
public class InstantMessageContentBean {

    /**
     * Resolves the message type by testing the bean's runtime class in a fixed chain. None of the
     * tested classes extends another tested class, so the order of the branches does not change
     * the result. A null argument matches no branch, because instanceof is false for null, and
     * ends in the TEXT fallback.
     */
    public static InstantMessageType typeOf(InstantMessageBean.IContentBean contentBean) {
        if (contentBean instanceof Text) {
            return InstantMessageType.TEXT;
        } else if (contentBean instanceof Image) {
            return InstantMessageType.IMAGE;
        } else if (contentBean instanceof LivePhoto) {
            return InstantMessageType.LIVE_PHOTO;
        } else if (contentBean instanceof File) {
            return InstantMessageType.FILE;
        } else if (contentBean instanceof Voice) {
            return InstantMessageType.VOICE;
        } else if (contentBean instanceof Video) {
            return InstantMessageType.VIDEO;
        } else if (contentBean instanceof Sticker) {
            return InstantMessageType.STICKER;
        } else if (contentBean instanceof Gift) {
            return InstantMessageType.GIFT;
        } else if (contentBean instanceof Notification) {
            return InstantMessageType.NOTIFICATION;
        } else if (contentBean instanceof Invite) {
            return InstantMessageType.INVITE;
        } else if (contentBean instanceof Card) {
            return InstantMessageType.CARD;
        } else if (contentBean instanceof Album) {
            return InstantMessageType.ALBUM;
        } else if (contentBean instanceof AlbumUpload) {
            return InstantMessageType.ALBUM_UPLOAD;
        } else if (contentBean instanceof VoiceRoomInvite) {
            return InstantMessageType.VOICE_ROOM_INVITE;
        } else if (contentBean instanceof VoiceRoomHint) {
            return InstantMessageType.VOICE_ROOM_HINT;
        } else if (contentBean instanceof ShareContent) {
            return InstantMessageType.SHARE_CONTENT;
        } else if (contentBean instanceof SystemMessage) {
            return InstantMessageType.SYSTEM_MESSAGE;
        } else if (contentBean instanceof Assistant) {
            return InstantMessageType.ASSISTANT;
        } else if (contentBean instanceof GroupActive) {
            return InstantMessageType.GROUP_ACTIVE;
        } else if (contentBean instanceof ChatEmoji) {
            return InstantMessageType.EMOJI;
        }else {
            return InstantMessageType.TEXT;
        }
    }

    /**
     * 文本消息
     */
    public static class Text implements InstantMessageBean.IContentBean {
        @Expose
        private String text;
        @Expose
        private List<Link> link;
        @Expose
        private BotExtension bot;
        @Expose
        private boolean isMarkDown;
        private List<AtUser> atUsers;
        private Reference reference;

        /**
         * The preview is the raw text with nothing stripped or formatted, so it stays null when no
         * text was set. Markdown syntax also stays in place when isMarkDown is true.
         */
        @Override
        public String getSketch() {
            return text;
        }

        /**
         * Helper bean for one link attached to a text message: an href with a display title, both
         * mapped by field name.
         */
        public static class Link implements IPatchBean, IGsonBean {
            @Expose
            private String href;
            @Expose
            private String title;

            public String getHref() {
                return href;
            }

            public String getTitle() {
                return title;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }


        /**
         * Optional extension block attached to a text message, holding marks, a row limit, a
         * feedback flag and a suggestion list.
         */
        public static class BotExtension implements IPatchBean, IGsonBean {

            @Expose
            private List<BotMark> markList;
            /**
             * A primitive int, so a payload without this key leaves it at 0. Code reading it
             * cannot tell "absent" apart from an explicit 0.
             */
            @Expose
            private int maxDisplayRows;
            /**
             * Boxed Boolean, unlike maxDisplayRows. An absent key leaves it null, so callers must
             * null-check before unboxing or they will get a NullPointerException.
             */
            @Expose
            private Boolean showFeedback;
            @Expose
            private BotSuggestion suggestion;

            public List<BotMark> getMarkList() {
                return markList;
            }

            public int getMaxDisplayRows() {
                return maxDisplayRows;
            }

            public Boolean getShowFeedback() {
                return showFeedback;
            }

            public BotSuggestion getSuggestion() {
                return suggestion;
            }

            public void setMarkList(List<BotMark> markList) {
                this.markList = markList;
            }

            public void setMaxDisplayRows(int maxDisplayRows) {
                this.maxDisplayRows = maxDisplayRows;
            }

            public void setShowFeedback(Boolean showFeedback) {
                this.showFeedback = showFeedback;
            }

            public void setSuggestion(BotSuggestion suggestion) {
                this.suggestion = suggestion;
            }
        }

        /**
         * A titled group of suggestion items; items may be null when the payload omits the key.
         */
        public static class BotSuggestion implements IPatchBean, IGsonBean {
            @Expose
            private List<BotSuggestionItem> items;
            @Expose
            private String title;

            public List<BotSuggestionItem> getItems() {
                return items;
            }

            public String getTitle() {
                return title;
            }

            public void setItems(List<BotSuggestionItem> items) {
                this.items = items;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * One suggestion entry, pairing a question string with its faqId. Both are plain strings
         * with no validation here.
         */
        public static class BotSuggestionItem implements IPatchBean, IGsonBean {
            @Expose
            private String faqId;
            @Expose
            private String question;

            public String getFaqId() {
                return faqId;
            }

            public String getQuestion() {
                return question;
            }

            public void setFaqId(String faqId) {
                this.faqId = faqId;
            }

            public void setQuestion(String question) {
                this.question = question;
            }
        }

        public static class BotMark implements IPatchBean, IGsonBean {
            /**
             * These two constants are the known values of type. getType returns the raw string, so
             * a caller compares it with TYPE_NEGATIVE or TYPE_POSITIVE itself; any other string
             * matches neither.
             */
            public static final String TYPE_NEGATIVE = "negative";
            public static final String TYPE_POSITIVE = "positive";
            /**
             * Primitive int defaulting to 0 when absent; no values are defined for it in this
             * file.
             */
            @Expose
            private int state;
            @Expose
            private String title;
            @Expose
            private String type;

            public int getState() {
                return state;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        public static class AtUser implements IPatchBean, IGsonBean {
            private String passport;
            private String nickName;
            /**
             * pos and len are stored as given. Nothing in this class checks them against the
             * length of the message text, so callers that use them as offsets must bound them
             * themselves.
             */
            private int pos;
            private int len;

            public int getLen() {
                return len;
            }

            public String getNickName() {
                return nickName;
            }

            public String getPassport() {
                return passport;
            }

            public int getPos() {
                return pos;
            }

            public void setLen(int len) {
                this.len = len;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setPassport(String passport) {
                this.passport = passport;
            }

            public void setPos(int pos) {
                this.pos = pos;
            }
        }

        /**
         * Helper bean for a quoted earlier message: its sender nickname, ids, an integer message
         * type and its content.
         */
        public static class Reference implements IPatchBean, IGsonBean {
            private String nickName;
            private String nimClientMsgId;
            private int msgType;
            private int msgId;
            /**
             * content is kept as an untyped Object beside contentString. No code here converts
             * between the two, so a caller fills either or both as it needs.
             */
            private Object content;
            private String contentString;

            public Object getContent() {
                return content;
            }

            public String getContentString() {
                return contentString;
            }

            public int getMsgId() {
                return msgId;
            }

            public int getMsgType() {
                return msgType;
            }

            public String getNickName() {
                return nickName;
            }

            public String getNimClientMsgId() {
                return nimClientMsgId;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            public void setContentString(String contentString) {
                this.contentString = contentString;
            }

            public void setMsgId(int msgId) {
                this.msgId = msgId;
            }

            public void setMsgType(int msgType) {
                this.msgType = msgType;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setNimClientMsgId(String nimClientMsgId) {
                this.nimClientMsgId = nimClientMsgId;
            }
        }

        /**
         * Build Uploaded Text Message.
         */
        public static class TextBuilder {
            /**
             * Assembles an outgoing Text bean. Only text, reference and atUsers have builder
             * methods; link and botExtension keep null, so build passes null to those setters.
             */
            private String text;
            private Reference reference;
            private List<Link> link;
            private BotExtension botExtension;
            private List<AtUser> atUsers;

            public TextBuilder atUsers(List<AtUser> atUsers) {
                this.atUsers = atUsers;
                return this;
            }

            /**
             * Each call creates a new Text, so one builder can produce several beans. The beans
             * share the same list and reference objects because references are copied, not the
             * contents. isMarkDown is not set here and stays false.
             */
            public Text build() {
                Text textBean = new Text();
                textBean.setText(text);
                // Text has a getter but no setter for atUsers, so the builder writes the private
                // field directly; it can do so because both are nested in the same outer class.
                textBean.atUsers = atUsers;
                textBean.setReference(reference);
                textBean.setLink(link);
                textBean.setBotExtension(botExtension);
                return textBean;
            }

            public TextBuilder reference(Reference reference) {
                this.reference = reference;
                return this;
            }

            public TextBuilder text(String text) {
                this.text = text;
                return this;
            }
        }

        public List<Link> getLink() {
            return link;
        }

        /**
         * Same value that getSketch returns.
         */
        public String getText() {
            return text;
        }

        public void setLink(List<Link> link) {
            this.link = link;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * The field is named bot, matching the JSON key "bot", while the accessors use the longer
         * BotExtension name.
         */
        public BotExtension getBotExtension() {
            return bot;
        }

        public void setBotExtension(BotExtension bot) {
            this.bot = bot;
        }

        /**
         * Primitive flag, false when the payload omits it and always false for beans from
         * TextBuilder.
         */
        public boolean isMarkDown() {
            return isMarkDown;
        }

        public void setMarkDown(boolean markDown) {
            isMarkDown = markDown;
        }

        public List<AtUser> getAtUsers() {
            return atUsers;
        }

        public Reference getReference() {
            return reference;
        }

        public void setReference(Reference reference) {
            this.reference = reference;
        }
    }

    /**
     * 图片消息
     */
    public static class Image implements InstantMessageBean.IContentBean {
        /**
         * Image has no setters; url, size, origin flag and fileSize come either from JSON mapping
         * or from ImageBuilder writing the private fields.
         */
        private String url;
        private int height;
        private int width;
        private boolean isOrigin;
        private long fileSize;

        /**
         * Fixed preview that does not depend on the url, so an image with no url still previews as
         * "[图片]". LivePhoto returns the same string.
         */
        @Override
        public String getSketch() {
            return "[图片]";
        }

        /**
         * Build Uploaded Image Message.
         */
        public static class ImageBuilder {
            /**
             * Builder for an outgoing Image; any setter left uncalled keeps the Java default
             * (null, 0 or false) in the built bean.
             */
            private String url;
            private int height;
            private int width;
            private boolean isOrigin;
            private long fileSize;

            /**
             * Copies all five builder fields straight into the new Image's private fields, since
             * the bean exposes no setters.
             */
            public Image build() {
                Image imageBean = new Image();
                imageBean.url = url;
                imageBean.height = height;
                imageBean.width = width;
                imageBean.isOrigin = isOrigin;
                imageBean.fileSize = fileSize;
                return imageBean;
            }

            public ImageBuilder fileSize(long fileSize) {
                this.fileSize = fileSize;
                return this;
            }

            public ImageBuilder height(int height) {
                this.height = height;
                return this;
            }

            /**
             * The method is named isOrigin2 but simply stores the origin flag read back by
             * Image.isOrigin.
             */
            public ImageBuilder isOrigin2(boolean isOrigin) {
                this.isOrigin = isOrigin;
                return this;
            }

            public ImageBuilder url(String url) {
                this.url = url;
                return this;
            }

            public ImageBuilder width(int width) {
                this.width = width;
                return this;
            }
        }

        public String getUrl() {
            return url;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public boolean isOrigin() {
            return isOrigin;
        }

        public long getFileSize() {
            return fileSize;
        }
    }

    /**
     * Image-like payload that pairs a still picture url with a videoUrl, plus size and an origin
     * flag. Its preview matches Image's.
     */
    public static class LivePhoto implements InstantMessageBean.IContentBean {
        private String url;// 静态图URL
        private String videoUrl;// 动态流URL
        private int height;
        private int width;
        private boolean isOrigin;//是否为原图
        private long fileSize;

        @Override
        public String getSketch() {
            return "[图片]";
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean isOrigin() {
            return isOrigin;
        }

        public long getFileSize() {
            return fileSize;
        }

        /**
         * Builder for LivePhoto; unset values keep Java defaults.
         */
        public static class LivePhotoBuilder {
            private String url;// 静态图URL
            private String videoUrl;// 动态流URL
            private int height;
            private int width;
            private boolean isOrigin;//是否为原图
            private long fileSize;

            public LivePhotoBuilder url(String url) {
                this.url = url;
                return this;
            }

            public LivePhotoBuilder width(int width) {
                this.width = width;
                return this;
            }

            public LivePhotoBuilder height(int height) {
                this.height = height;
                return this;
            }

            public LivePhotoBuilder videoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
                return this;
            }

            public LivePhotoBuilder fileSize(long fileSize) {
                this.fileSize = fileSize;
                return this;
            }

            /**
             * Named isOrigin3; it only stores the flag that LivePhoto.isOrigin later returns.
             */
            public LivePhotoBuilder isOrigin3(boolean isOrigin) {
                this.isOrigin = isOrigin;
                return this;
            }

            /**
             * Copies all six builder fields into a new LivePhoto; the order of the assignments has
             * no effect.
             */
            public LivePhoto build() {
                LivePhoto livePhoto = new LivePhoto();
                livePhoto.url = url;
                livePhoto.width = width;
                livePhoto.height = height;
                livePhoto.isOrigin = isOrigin;
                livePhoto.fileSize = fileSize;
                livePhoto.videoUrl = videoUrl;
                return livePhoto;
            }
        }
    }

    /**
     * 文件消息
     */
    public static class File implements InstantMessageBean.IContentBean {


        /**
         * These three values are what type is compared against: 0 is the default in both the bean
         * and its builder, so an unset type counts as neither image nor video.
         */
        public static int fileOther = 0;
        public static int fileImg = 1;
        public static int fileVideo = 2;

        @SerializedName("url")
        private String url;
        @SerializedName("name")
        private String name;
        @SerializedName("size")
        private long size;
        @SerializedName("type")
        private int type = 0;
        /**
         * The media details reuse the Image and Video message beans, nested under the keys
         * imageInfo and videoInfo.
         */
        @SerializedName("imageInfo")
        private Image imageInfo;
        @SerializedName("videoInfo")
        private Video videoInfo;

        /**
         * Concatenates the prefix with name; when name is null, Java string concatenation yields
         * "[文件]null".
         */
        @Override
        public String getSketch() {
            return "[文件]" + name;
        }

        /**
         * Builder for File. Its type starts at 0 like the bean, so a built file stays in the
         * fileOther group unless type is set.
         */
        public static class FileBuilder {
            private String url;
            private String name;
            private long size;
            private int type = 0;
            private Image imageInfo;
            private Video videoInfo;

            public FileBuilder url(String url) {
                this.url = url;
                return this;
            }

            public FileBuilder size(long size) {
                this.size = size;
                return this;
            }

            public FileBuilder type(int type) {
                this.type = type;
                return this;
            }

            public FileBuilder name(String name) {
                this.name = name;
                return this;
            }

            public FileBuilder imageInfo(Image imageInfo) {
                this.imageInfo = imageInfo;
                return this;
            }

            public FileBuilder videoInfo(Video videoInfo) {
                this.videoInfo = videoInfo;
                return this;
            }

            /**
             * Copies every builder field, including the nested imageInfo and videoInfo beans by
             * reference, into a new File.
             */
            public File build() {
                File file = new File();
                file.url = url;
                file.size = size;
                file.type = type;
                file.name = name;
                file.imageInfo = imageInfo;
                file.videoInfo = videoInfo;
                return file;
            }
        }

        public Image getImageInfo() {
            return imageInfo;
        }

        public String getName() {
            return name;
        }

        public Video getVideoInfo() {
            return videoInfo;
        }

        public long getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * True only when type equals fileImg, which is 1; for example a type of 2 makes
         * isFileVideo true instead and this false.
         */
        public boolean isFileImg() {
            return type == fileImg;
        }

        public boolean isFileVideo() {
            return type == fileVideo;
        }
    }

    /**
     * 语音消息
     */
    public static class Voice implements InstantMessageBean.IContentBean {

        /**
         * Holds two audio urls: url, returned by getSpeexUrl, and opusUrl, which getUrl prefers
         * whenever it is non-empty.
         */
        private String url;
        private String opusUrl;
        /**
         * Duration as a float in seconds, per the getter's own comment; fractional values are kept
         * and only rounded for the preview.
         */
        private float length;

        @Override
        public String getSketch() {
            // Rounds the duration up to whole seconds: a length of 3.2 gives "[语音] 4''", and 0
            // gives "[语音] 0''".
            return "[语音] " + (int) Math.ceil(length) + "''";
        }

        /**
         * Build Uploaded Voice Message.
         */
        public static class VoiceBuilder {

            /**
             * Builder for an outgoing Voice; any url it does not set stays null.
             */
            private String url;
            private String opusUrl;
            private float length;

            public VoiceBuilder length(float length) {
                this.length = length;
                return this;
            }

            public VoiceBuilder opusUrl(String opusUrl) {
                this.opusUrl = opusUrl;
                return this;
            }

            public VoiceBuilder url(String url) {
                this.url = url;
                return this;
            }

            /**
             * Copies url, opusUrl and length into a new Voice; which url the player later uses is
             * decided by getUrl, not here.
             */
            public Voice build() {
                Voice voiceBean = new Voice();
                voiceBean.url = url;
                voiceBean.opusUrl = opusUrl;
                voiceBean.length = length;
                return voiceBean;
            }
        }

        /**
         * 语音时长（秒）
         */
        public float getLength() {
            return length;
        }

        public String getOpusUrl() {
            return opusUrl;
        }


        /**
         * Always returns the url field and never opusUrl, whatever opusUrl holds.
         */
        public String getSpeexUrl() {
            return url;
        }

        /**
         * Prefers opusUrl when TextUtils.isEmpty reports it non-empty; a null or "" opusUrl falls
         * back to url, which may itself be null.
         */
        public String getUrl() {
            if (!TextUtils.isEmpty(opusUrl)) {
                return opusUrl;
            } else {
                return url;
            }
        }

        /**
         * Uses the same emptiness test as getUrl, so when this returns true getUrl returns
         * opusUrl, and otherwise getUrl returns url.
         */
        public boolean hasOpusUrl() {
            return !TextUtils.isEmpty(opusUrl);
        }
    }

    /**
     * 视频消息
     */
    public static class Video implements InstantMessageBean.IContentBean {
        private String url;
        private String cover;
        private int height;
        private int width;
        private float length;
        private boolean isOrigin;
        /**
         * The three encode fields have no builder methods. A built Video keeps encodeUrl null,
         * expireTs 0 and state 0, and state 0 means isExpired is false.
         */
        private String encodeUrl;// 加密后文件Url
        private long expireTs;// 加密后文件Url过期时间戳
        private int state;// 加密后文件可播放性，0可播放，-1无法播放
        private long fileSize;


        /**
         * Builder for an outgoing Video. It covers the plain media fields only; the encode fields
         * are changed later through updateEncodeInfo.
         */
        public static class VideoBuilder {

            private String url;
            private String cover;
            private int height;
            private int width;
            private float length;
            private boolean isOrigin;
            private long fileSize;

            public VideoBuilder url(String url) {
                this.url = url;
                return this;
            }

            public VideoBuilder cover(String cover) {
                this.cover = cover;
                return this;
            }

            public VideoBuilder height(int height) {
                this.height = height;
                return this;
            }

            public VideoBuilder width(int width) {
                this.width = width;
                return this;
            }

            public VideoBuilder length(float length) {
                this.length = length;
                return this;
            }

            public VideoBuilder isOrigin4(boolean isOrigin) {
                this.isOrigin = isOrigin;
                return this;
            }

            public VideoBuilder fileSize(long fileSize) {
                this.fileSize = fileSize;
                return this;
            }

            /**
             * Copies the seven plain fields into a new Video, leaving encodeUrl, expireTs and
             * state at their defaults.
             */
            public Video build() {
                Video videoBean = new Video();
                videoBean.url = url;
                videoBean.cover = cover;
                videoBean.height = height;
                videoBean.width = width;
                videoBean.length = length;
                videoBean.isOrigin = isOrigin;
                videoBean.fileSize = fileSize;
                return videoBean;
            }
        }

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        /**
         * 视频时长（秒）
         */
        public float getLength() {
            return length;
        }

        @Override
        public String getSketch() {
            // The float length is cast to int, dropping the fraction: a length of 59.9 becomes 59
            // and gives "[视频] 00:59".
            return "[视频] " + getVideoLengthStr((int) length);
        }

        /**
         * Formats whole seconds as mm:ss, zero-padding each part below 10. For example, 125 gives
         * min 2 and sec 5, which becomes "02:05".
         */
        private String getVideoLengthStr(int length) {
            // Zero or negative input returns an empty string, so a video with no length previews
            // as "[视频] " with a trailing space.
            if (length <= 0) {
                return "";
            }
            // Minutes are not capped at 59 and hours are not split out, so 6000 seconds gives
            // "100:00"; padding only applies below 10.
            int min = length / 60;
            int sec = length % 60;
            String minStr;
            if (min < 10) {
                minStr = "0" + min;
            } else {
                minStr = min + "";
            }
            String secStr;
            if (sec < 10) {
                secStr = "0" + sec;
            } else {
                secStr = "" + sec;
            }
            return minStr + ":" + secStr;
        }

        public boolean isOrigin() {
            return isOrigin;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getEncodeUrl() {
            return encodeUrl;
        }

        public long getExpireTs() {
            return expireTs;
        }

        public int getState() {
            return state;
        }

        /**
         * Reads state only: -1 set by updateEncodeInfo counts as expired, and so would any other
         * negative value from the payload. expireTs is not compared with the current time here.
         */
        public boolean isExpired() {
            return state < 0;
        }

        /**
         * Overwrites all three encode fields at once and maps the flag to state, -1 when expired
         * and 0 otherwise. It returns the same instance, so calls can be chained.
         */
        public Video updateEncodeInfo(String encodeUrl, boolean isExpired, long expireTs) {
            this.encodeUrl = encodeUrl;
            this.state = isExpired ? -1 : 0;
            this.expireTs = expireTs;
            return this;
        }

    }

    /**
     * 表情包消息
     */
    public static class Sticker implements InstantMessageBean.IContentBean {
        /**
         * A sticker bean with no fields, so its preview is always the fixed "[表情]".
         */
        @Override
        public String getSketch() {
            return "[表情]";
        }
    }

    /**
     * 礼物消息
     */
    public static class Gift implements InstantMessageBean.IContentBean {
        /**
         * Gift payload: a count, a gift description, sender and receiver ids, and a send time.
         */
        private long giftCount;
        private ChatGiftInfo giftInfo;
        private String receiver;
        private long sendTime;
        private String sender;

        @Override
        public String getSketch() {
            // A null giftInfo uses the generic word "礼物" as the gift name; otherwise the name
            // comes from ChatGiftInfo.getGiftName.
            String giftName = giftInfo == null ? "礼物" : giftInfo.getGiftName();
            // Picks the wording by comparing the current user id with receiver. For example, a
            // receiver equal to that id with count 3 gives "送给你3个" followed by the name.
            // TextUtils.equals also treats two nulls as equal, which selects the same wording.
            return TextUtils.equals(IM.getInstance().getUserId(), receiver) ?
                    String.format("送给你%s个%s", giftCount, giftName) : String.format("送出%s个%s", giftCount, giftName);
        }

        /**
         * Build Uploaded Gift Message.
         */
        public static class GiftBuilder {
            /**
             * Builder for an outgoing Gift; sender and receiver are stored exactly as passed.
             */
            private String sender;
            private String receiver;
            private long giftCount;
            private long sendTime;
            private ChatGiftInfo giftInfo;

            public GiftBuilder giftCount(long giftCount) {
                this.giftCount = giftCount;
                return this;
            }

            public GiftBuilder giftInfo(ChatGiftInfo giftInfo) {
                this.giftInfo = giftInfo;
                return this;
            }

            public GiftBuilder receiver(String receiver) {
                this.receiver = receiver;
                return this;
            }

            public GiftBuilder sendTime(long sendTime) {
                this.sendTime = sendTime;
                return this;
            }

            public GiftBuilder sender(String sender) {
                this.sender = sender;
                return this;
            }

            public Gift build() {
                Gift gift = new Gift();
                gift.sender = sender;
                gift.receiver = receiver;
                gift.giftCount = giftCount;
                // A sendTime left at 0 is replaced by the current wall-clock time in milliseconds
                // at the moment build runs; any non-zero value is kept as given.
                gift.sendTime = sendTime == 0 ? System.currentTimeMillis() : sendTime;
                gift.giftInfo = giftInfo;
                return gift;
            }
        }

        public long getGiftCount() {
            return giftCount;
        }

        public ChatGiftInfo getGiftInfo() {
            return giftInfo;
        }

        public String getReceiver() {
            return receiver;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getSender() {
            return sender;
        }
    }

    /**
     * 群系统通知消息
     */
    public static class Notification implements InstantMessageBean.IContentBean {

        /**
         * Deprecated sub-type constant. subType itself is a plain int, and this file never
         * compares it with this value.
         */
        @Deprecated
        public static final int SUB_TYPE_DIAMOND_HINT_10 = 10;

        /**
         * Plain int, 0 when absent and always 0 in beans made by NotificationBuilder.
         */
        private int subType;
        private String text;
        /**
         * Operations are looked up by string key; the map is null when the payload has none and is
         * never created here.
         */
        private Map<String, Operation> operationMap;
        private UpdateOperation updateOperation;
        private ImageInfo image;

        /**
         * Preview is the notification text as is, null when absent.
         */
        @Override
        public String getSketch() {
            return text;
        }

        /**
         * Builder exposing only text. subType, operationMap, updateOperation and image keep their
         * defaults (0 and nulls), and build copies those defaults.
         */
        public static class NotificationBuilder {
            private int subType;
            private String text;
            private Map<String, Operation> operationMap;
            private UpdateOperation updateOperation;
            private ImageInfo image;

            public NotificationBuilder text(String text) {
                this.text = text;
                return this;
            }

            public Notification build() {
                Notification notification = new Notification();
                notification.subType = subType;
                notification.text = text;
                notification.image = image;
                notification.operationMap = operationMap;
                notification.updateOperation = updateOperation;
                return notification;
            }
        }

        /**
         * One action a notification can carry: a method string, an int type, an untyped param, a
         * passport and a skipUrl.
         */
        public static class Operation implements IPatchBean, IGsonBean {
            private String method;
            private int type;
            /**
             * Left as an untyped Object, so its concrete shape depends on how the payload was
             * mapped, and callers must check it before casting.
             */
            private Object param;
            private String passport;
            private String skipUrl;

            public String getMethod() {
                return method;
            }

            public Object getParam() {
                return param;
            }

            public String getPassport() {
                return passport;
            }

            public String getSkipUrl() {
                return skipUrl;
            }

            public int getType() {
                return type;
            }

            public void setMethod(String method) {
                this.method = method;
            }

            public void setParam(Object param) {
                this.param = param;
            }

            public void setPassport(String passport) {
                this.passport = passport;
            }

            public void setSkipUrl(String skipUrl) {
                this.skipUrl = skipUrl;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Update block carried by a notification. It has getters only, so its fields are filled by
         * JSON mapping, not by code in this file.
         */
        public static class UpdateOperation implements IPatchBean, IGsonBean {
            private long updateTime;
            /**
             * groupInfo, curUserRightInfo, userList entries and bannedInfo are untyped Objects, so
             * readers must inspect them before casting.
             */
            private Object groupInfo;
            private Object curUserRightInfo;
            private int type;
            private List<String> removeList;
            private List<Object> userList;
            private Object bannedInfo;

            public Object getBannedInfo() {
                return bannedInfo;
            }

            public Object getCurUserRightInfo() {
                return curUserRightInfo;
            }

            public Object getGroupInfo() {
                return groupInfo;
            }

            public List<String> getRemoveList() {
                return removeList;
            }

            public int getType() {
                return type;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public List<Object> getUserList() {
                return userList;
            }
        }

        public int getSubType() {
            return subType;
        }

        public String getText() {
            return text;
        }

        public Map<String, Operation> getOperationMap() {
            return operationMap;
        }

        public UpdateOperation getUpdateOperation() {
            return updateOperation;
        }

        public ImageInfo getImageInfo() {
            return image;
        }
    }

    /**
     * Small image descriptor used by Notification and SubmitResume, holding a url with a width and
     * a height.
     */
    public static class ImageInfo implements IPatchBean, IGsonBean {

        private String url;

        private int width;

        private int height;

        /**
         * The only constructor takes all three values, so code building an ImageInfo directly must
         * supply them together. The fields are never changed after construction, since no setters
         * exist.
         */
        public ImageInfo(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Debug form, for example ImageInfo{url='u', width=10, height=20}.
         */
        @Override
        public String toString() {
            return "ImageInfo{" +
                    "url='" + url + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }


    /**
     * 邀请加群消息
     */
    public static class Invite implements InstantMessageBean.IContentBean {
        /**
         * Invite payload: a skip url, tip, title, image source and description title, all plain
         * strings.
         */
        private String skipUrl;
        private String shareTips;
        private String title;
        private String imgsrc;
        private String descTitle;

        public String getDescTitle() {
            return descTitle;
        }

        public String getImgsrc() {
            return imgsrc;
        }

        public String getShareTips() {
            return shareTips;
        }

        /**
         * Fixed preview that ignores every field, so all invites preview the same way.
         */
        @Override
        public String getSketch() {
            return "[分享] 邀请你加入群聊";
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Builder for an outgoing Invite; each method stores one string and returns the builder
         * for chaining.
         */
        public static class InviteBuilder {
            private String skipUrl;
            private String shareTips;
            private String title;
            private String imgsrc;
            private String descTitle;

            public InviteBuilder descTitle(String descTitle) {
                this.descTitle = descTitle;
                return this;
            }

            public InviteBuilder imgsrc(String imgsrc) {
                this.imgsrc = imgsrc;
                return this;
            }

            public InviteBuilder shareTips(String shareTips) {
                this.shareTips = shareTips;
                return this;
            }

            public InviteBuilder skipUrl(String skipUrl) {
                this.skipUrl = skipUrl;
                return this;
            }

            public InviteBuilder title(String title) {
                this.title = title;
                return this;
            }

            /**
             * Copies all five strings into a new Invite.
             */
            public Invite build() {
                Invite invite = new Invite();
                invite.skipUrl = skipUrl;
                invite.shareTips = shareTips;
                invite.title = title;
                invite.imgsrc = imgsrc;
                invite.descTitle = descTitle;
                return invite;
            }
        }
    }

    public static class Card implements InstantMessageBean.IContentBean {
        /**
         * Fields of a card message. title, description and btnText are lists rather than single
         * strings, and getSketch(boolean) reads title by position.
         */
        private float imageRatio;
        private List<String> title;
        private List<String> description;
        private List<String> btnText;
        private String image;
        private String link;

        /**
         * The no-argument preview is fixed. Code holding only an IContentBean gets "[卡牌]"; a
         * title-based preview needs the boolean overload below.
         */
        @Override
        public String getSketch() {
            return "[卡牌]";
        }

        /**
         * Overload, not an override. A recipient reads title index 0, others read index 1,
         * newlines are stripped, and an empty result becomes "[卡牌]".
         */
        public String getSketch(boolean isRecipient) {
            String sketch = null;
            if (title != null) {
                if (isRecipient) {
                    // An empty list is checked before get(0), so a list with no items yields null
                    // rather than throwing.
                    sketch = title.isEmpty() ? null : title.get(0);
                } else {
                    // The second entry is used only when at least two exist. A one-item list
                    // ["hi"] with isRecipient false gives null, and the method then returns
                    // "[卡牌]".
                    sketch = title.size() > 1 ? title.get(1) : null;
                }
            }
            if (sketch != null) {
                // Removes line-feed characters only, so "a\nb" becomes "ab", while carriage
                // returns stay.
                sketch = sketch.replaceAll("\n", "");
            }
            // Null or empty after stripping both fall back to "[卡牌]"; for example a title of "\n"
            // strips to "" and returns the fallback.
            return TextUtils.isEmpty(sketch) ? "[卡牌]" : sketch;
        }

        /**
         * Builder for Card; the lists are stored by reference, so later changes to a passed list
         * show up in the built card.
         */
        public static class CardBuilder {
            private float imageRatio;
            private List<String> title;
            private List<String> description;
            private List<String> btnText;
            private String image;
            private String link;

            public CardBuilder btnText(List<String> btnText) {
                this.btnText = btnText;
                return this;
            }

            public CardBuilder description(List<String> description) {
                this.description = description;
                return this;
            }

            public CardBuilder image(String image) {
                this.image = image;
                return this;
            }

            public CardBuilder imageRatio(float imageRatio) {
                this.imageRatio = imageRatio;
                return this;
            }

            public CardBuilder link(String link) {
                this.link = link;
                return this;
            }

            public CardBuilder title(List<String> title) {
                this.title = title;
                return this;
            }

            /**
             * Copies all six builder fields into a new Card.
             */
            public Card build() {
                Card card = new Card();
                card.imageRatio = imageRatio;
                card.title = title;
                card.description = description;
                card.btnText = btnText;
                card.image = image;
                card.link = link;
                return card;
            }
        }

        public List<String> getBtnText() {
            return btnText;
        }

        public List<String> getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public float getImageRatio() {
            return imageRatio;
        }

        public String getLink() {
            return link;
        }

        public List<String> getTitle() {
            return title;
        }
    }

    /**
     * 群相册
     */
    public static class Album implements InstantMessageBean.IContentBean {

        /**
         * Album update payload with a type string, a sender id, text, and reused Image and Video
         * beans.
         */
        private String type;
        private String senderId;
        private String text;
        private Image image;
        private Video video;

        /**
         * Fixed preview "群相册已更新", whatever the type, text or media.
         */
        @Override
        public String getSketch() {
            return "群相册已更新";
        }

        public Image getImage() {
            return image;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public Video getVideo() {
            return video;
        }
    }


    /**
     * 群相册上传
     */
    public static class AlbumUpload implements InstantMessageBean.IContentBean {

        /**
         * Album upload payload; fields are read-only here and come from JSON mapping.
         */
        private String uploadId;// 群相册Id

        private String remark;

        private String title;

        private long uploadTime;// 群相册创建时间

        private List<ContentInfo> contentList;// 相册资源信息

        private String senderId;// 发送者Id

        /**
         * Preview is remark as is, so it is null when the payload omits remark; title is not used
         * as a fallback.
         */
        @Override
        public String getSketch() {
            return remark;
        }

        public List<ContentInfo> getContentList() {
            return contentList;
        }

        public String getRemark() {
            return remark;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getTitle() {
            return title;
        }

        public long getUploadTime() {
            return uploadTime;
        }

        public String getUploadId() {
            return uploadId;
        }
    }


    /**
     * 语音房邀请
     */
    public static class VoiceRoomInvite implements InstantMessageBean.IContentBean {
        /**
         * Voice room invite payload, filled by JSON mapping only, as the class has no setters or
         * builder.
         */
        private String senderId;// 发送者Id

        private String roomId; // 语音房Id

        private String title; // 语音房标题

        private String backgroundUrl; // 语音房背景图

        /**
         * memberCount is read from the payload separately from memberList. Nothing here ties it to
         * the list's size, so each may be shown on its own.
         */
        private int memberCount; // 成员数

        private List<Member> memberList;

        /**
         * Falls back to "[语音房]" when title is null or empty, so this preview is never null.
         */
        @Override
        public String getSketch() {
            return TextUtils.isEmpty(title) ? "[语音房]" : title;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getTitle() {
            return title;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public List<Member> getMemberList() {
            return memberList;
        }

        /**
         * One member entry, holding only a head string.
         */
        public static class Member implements IPatchBean, IGsonBean {
            private String head;

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }
        }
    }

    /**
     * 语音房提示
     */
    public static class VoiceRoomHint implements InstantMessageBean.IContentBean {
        private String text;// 提示内容
        private String senderId;// 发送者Id

        @Override
        public String getSketch() {
            // Maps null to "", so unlike most sketches here this one never returns null.
            return TextUtils.isEmpty(text) ? "" : text;
        }

        public String getText() {
            return text;
        }

        public String getSenderId() {
            return senderId;
        }
    }


    /**
     * 群成员活跃，群更新提醒
     */
    public static class GroupActive implements InstantMessageBean.IContentBean {
        private String title;// 标题
        private String content;
        /**
         * Kept as a raw JsonElement rather than a typed list, so whoever reads it must parse its
         * structure.
         */
        private JsonElement userInfoList;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public JsonElement getUserInfoList() {
            return userInfoList;
        }

        /**
         * Preview is content as is; title is not used, and the result is null when content is
         * absent.
         */
        @Override
        public String getSketch() {
            return content;
        }
    }

    /**
     * 分享消息
     */
    public static class ShareContent implements InstantMessageBean.IContentBean {
        /**
         * Card type codes compared with cardType; getSketch and isSupportInviteWatchType give
         * special handling only to some of them.
         */
        public static final int CARD_TYPE_REC = 1;// 笔记
        public static final int CARD_TYPE_TOPIC = 2;// 话题
        public static final int CARD_TYPE_PROFILE = 3;// 个人主页
        public static final int CARD_TYPE_TOPIC_RANK = 4;// 话题排行榜
        public static final int CARD_TYPE_RATE_OBJ = 5;// 测评
        public static final int CARD_TYPE_RATE_RANK = 6;// 测评排行
        public static final int CARD_TYPE_HIVE_DETAIL = 7;
        public static final int CARD_TYPE_COLLECTION_DETAIL = 8;// 合集
        public static final int CARD_TYPE_ENCY = 9;// 百科词条
        public static final int CARD_TYPE_EVA_LIB = 10;
        public static final int CARD_TYPE_AI_ARTICAL = 11;
        public static final int CARD_TYPE_REC_GAME = 12;// 游戏

        /**
         * Holds all twelve card type codes, but not in ascending order (6 comes before 5 and 8
         * before 7). A lookup must scan it, because a binary search on this array would be
         * unreliable.
         */
        public static final int[] supportCardType = {CARD_TYPE_REC, CARD_TYPE_TOPIC, CARD_TYPE_PROFILE, CARD_TYPE_TOPIC_RANK, CARD_TYPE_RATE_RANK, CARD_TYPE_RATE_OBJ, CARD_TYPE_COLLECTION_DETAIL, CARD_TYPE_HIVE_DETAIL, CARD_TYPE_ENCY,CARD_TYPE_EVA_LIB,CARD_TYPE_AI_ARTICAL,CARD_TYPE_REC_GAME};

        /**
         * Codes for the resourceType field. It is stored as given; no method in this class
         * compares against them.
         */
        public static final int RESOURCE_TYPE_IMG = 1;
        public static final int RESOURCE_TYPE_VIDEO = 2;
        public static final int RESOURCE_TYPE_GAME = 3;

        /**
         * User shown on a shared card, such as the owner of a shared profile.
         */
        public static class ShareUserInfo implements IListBean {
            private String encPassport;
            private String nickName;
            private String head;
            private List<VerifyInfo> verifyInfo;
            private ClawInfo clawInfo;
            private String profileBackgroundImg;
            private boolean isAi;

            /**
             * AI users never show the claw, whatever clawInfo holds. For others it needs a
             * non-null clawInfo whose isClaw returns true.
             */
            public boolean needShowClaw() {
                if (isAi) {
                    return false;
                }
                return clawInfo != null && clawInfo.isClaw();
            }

            public ClawInfo getClawInfo() {
                return clawInfo;
            }

            public void setClawInfo(ClawInfo clawInfo) {
                this.clawInfo = clawInfo;
            }

            public String getEncPassport() {
                return encPassport;
            }

            public String getHead() {
                return head;
            }

            public String getNickName() {
                return nickName;
            }

            public String getProfileBackgroundImg() {
                return profileBackgroundImg;
            }

            public List<VerifyInfo> getVerifyInfo() {
                return verifyInfo;
            }

            public void setEncPassport(String encPassport) {
                this.encPassport = encPassport;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setProfileBackgroundImg(String bg) {
                this.profileBackgroundImg = bg;
            }

            public void setVerifyInfo(List<VerifyInfo> verifyInfo) {
                this.verifyInfo = verifyInfo;
            }

            public boolean isAi() {
                return isAi;
            }

            public void setAi(boolean ai) {
                isAi = ai;
            }
        }

        /**
         * Fields of the shared card. Which optional blocks (topicList, rankingInfo, scoreObjList,
         * scoreObjInfo, encyInfo, evaLibInfo) are filled depends on the payload; none are required
         * here.
         */
        private ShareUserInfo userInfo;
        private String imgsrc;//封面图片链接
        private String descIcon;//描述性icon
        private String title;//标题
        private String subTitle;//副标题
        private String descTitle;//描述文案
        private String skipUrl;
        private int resourceType;
        private int cardType;//卡片类型
        private String shareTip;
        private List<RankTopicInfo> topicList;
        private RankingInfo rankingInfo;
        private List<RankScoreObjectInfo> scoreObjList;
        private ScoreObjInfoBean scoreObjInfo;
        private EncyInfo encyInfo;//百科词条数据
        private EvaLibData evaLibInfo;
        /**
         * Cover image ratio; imgRation is the field's own spelling, which is also its JSON key.
         */
        private float imgRation; // 封面 图片比例
        /**
         * Read from the JSON key "descIconCornerEnable". isDescIconRound treats only the value 1
         * as round, so 0, an absent key, or 2 all mean not round.
         */
        @SerializedName("descIconCornerEnable")
        private int descIconScale;
        private String backgroundImg;
        private String bizName;
        private String titleIcon;

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public String getBizName() {
            return bizName;
        }

        public int getCardType() {
            return cardType;
        }

        public String getDescIcon() {
            return descIcon;
        }

        public String getDescTitle() {
            return descTitle;
        }

        public EncyInfo getEncyInfo() {
            return encyInfo;
        }

        public float getImgRation() {
            return imgRation;
        }

        public String getImgsrc() {
            return imgsrc;
        }

        public RankingInfo getRankingInfo() {
            return rankingInfo;
        }

        public int getResourceType() {
            return resourceType;
        }

        public ScoreObjInfoBean getScoreObjInfo() {
            return scoreObjInfo;
        }

        public List<RankScoreObjectInfo> getScoreObjList() {
            return scoreObjList;
        }

        public String getShareTip() {
            return shareTip;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleIcon() {
            return titleIcon;
        }

        public List<RankTopicInfo> getTopicList() {
            return topicList;
        }

        public ShareUserInfo getUserInfo() {
            return userInfo;
        }

        public EvaLibData getEvaLibInfo() {
            return evaLibInfo;
        }

        public boolean isDescIconRound() {
            return descIconScale == 1;
        }

        /**
         * Only the note card type (CARD_TYPE_REC, 1) returns true; every other code, including 0
         * from an unset field, returns false.
         */
        public boolean isSupportInviteWatchType() {
            return cardType == CARD_TYPE_REC;
        }

        /**
         * Builder for an outgoing ShareContent. It has no methods for subTitle, topicList,
         * descIcon or descIconScale, so build copies their defaults (null or 0).
         */
        public static class ShareContentBuilder {
            private ShareUserInfo userInfo;
            private String imgsrc;
            private String descIcon;
            private String title;
            private String subTitle;
            private String descTitle;
            private String skipUrl;
            private int resourceType;
            private int cardType;
            private String shareTip;
            private List<RankTopicInfo> topicList;
            private int descIconScale;
            private String titleIcon;
            private float imgRation;

            public ShareContentBuilder cardType(int cardType) {
                this.cardType = cardType;
                return this;
            }

            public ShareContentBuilder descTitle(String descTitle) {
                this.descTitle = descTitle;
                return this;
            }

            public ShareContentBuilder imgsrc(String imgsrc) {
                this.imgsrc = imgsrc;
                return this;
            }

            public ShareContentBuilder resourceType(int resourceType) {
                this.resourceType = resourceType;
                return this;
            }

            public ShareContentBuilder shareTip(String shareTip) {
                this.shareTip = shareTip;
                return this;
            }

            public ShareContentBuilder skipUrl(String skipUrl) {
                this.skipUrl = skipUrl;
                return this;
            }

            public ShareContentBuilder title(String title) {
                this.title = title;
                return this;
            }

            public ShareContentBuilder userInfo(ShareUserInfo userInfo) {
                this.userInfo = userInfo;
                return this;
            }

            public ShareContentBuilder titleIcon(String titleIcon) {
                this.titleIcon = titleIcon;
                return this;
            }

            public ShareContentBuilder imgRation(float imageRatio) {
                this.imgRation = imageRatio;
                return this;
            }

            /**
             * Copies the builder's fields into a new ShareContent. The ranking, score, ency and
             * evaLib blocks, backgroundImg and bizName are not copied and stay null.
             */
            public ShareContent build() {
                ShareContent shareContent = new ShareContent();
                shareContent.shareTip = shareTip;
                shareContent.userInfo = userInfo;
                shareContent.title = title;
                shareContent.imgsrc = imgsrc;
                shareContent.resourceType = resourceType;
                shareContent.descTitle = descTitle;
                shareContent.skipUrl = skipUrl;
                shareContent.cardType = cardType;
                shareContent.subTitle = subTitle;
                shareContent.topicList = topicList;
                shareContent.descIcon = descIcon;
                shareContent.descIconScale = descIconScale;
                shareContent.titleIcon = titleIcon;
                shareContent.imgRation = imgRation;
                return shareContent;
            }
        }

        public void setTitleIcon(String titleIcon) {
            this.titleIcon = titleIcon;
        }

        /**
         * Sets the same imgRation field that the builder's imgRation method sets.
         */
        public void setmImgRation(float ratio) {
            this.imgRation = ratio;
        }

        @Override
        public String getSketch() {
            // Starts from shareTip, or from the generic "分享了一个内容" when shareTip is empty. The
            // branches below replace it only when their own field has text.
            String shareContent = TextUtils.isEmpty(shareTip) ? "分享了一个内容" : shareTip;
            // For example, a profile card whose nickname is "Ann" gives "Ann的个人主页". With a null
            // userInfo or an empty nickname, the shareTip default is kept.
            if (cardType == CARD_TYPE_PROFILE) {
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName())) {
                    shareContent = userInfo.getNickName() + "的个人主页";
                }
            } else if (cardType == CARD_TYPE_REC) {
                if (!TextUtils.isEmpty(title)) {
                    shareContent = "[笔记] " + title;
                }
            } else if (cardType == CARD_TYPE_TOPIC) {
                if (!TextUtils.isEmpty(title)) {
                    shareContent = "[话题] " + title;
                }
            } else if (cardType == CARD_TYPE_COLLECTION_DETAIL) {
                if (!TextUtils.isEmpty(subTitle)) {
                    shareContent = "[合集] " + subTitle;
                }
            }
            return shareContent;
        }
    }

    /**
     * System notice payload. Unlike the other content beans it also implements IPatchBean and
     * IGsonBean, and it has both setters and a builder.
     */
    public static class SystemMessage implements IPatchBean, IGsonBean, InstantMessageBean.IContentBean {
        /**
         * Known values for kind, held as mutable static Strings rather than final constants; kind
         * itself stays a free-form string.
         */
        public static String KIND_ONLY_TEXT = "text";
        public static String KIND_ONLY_IMAGE = "image";
        public static String KIND_BANNER_ACTIVITY = "activity";
        public static String KIND_CARD = "card";// card即卡牌样式
        private String id; // 消息id
        private String content;// 文本内容
        private String title;
        private String subTitle;
        private String kind;// 详细类型
        private long time;
        private long expireTime;
        private String pic_url;
        private String refreshId;
        private String systemMessageType;// 系统通知内部类型
        /**
         * The JSON key is "userPageId" while the field and its accessors say userId.
         */
        @SerializedName("userPageId")
        private String userId;
        private boolean currUser;
        private String userName;
        private ImgCompBean img;
        private SubCardCompBean subCard;
        private ButtonCompBean button;
        private String url;

        public ButtonCompBean getButton() {
            return button;
        }

        public String getContent() {
            return content;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getId() {
            return id;
        }

        public ImgCompBean getImg() {
            return img;
        }

        public String getKind() {
            return kind;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getRefreshId() {
            return refreshId;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getSystemMessageType() {
            return systemMessageType;
        }

        public long getTime() {
            return time;
        }

        public SubCardCompBean getSubCard() {
            return subCard;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isCurrUser() {
            return currUser;
        }

        public String getUserId() {
            return userId;
        }

        public void setButton(ButtonCompBean button) {
            this.button = button;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCurrUser(boolean currUser) {
            this.currUser = currUser;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(ImgCompBean img) {
            this.img = img;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setRefreshId(String refreshId) {
            this.refreshId = refreshId;
        }

        public void setSubCard(SubCardCompBean subCard) {
            this.subCard = subCard;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setSystemMessageType(String systemMessageType) {
            this.systemMessageType = systemMessageType;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String getSketch() {
            // Prefers content, then title, then the fixed "[系统消息]". For example, content "" with
            // title "Hi" gives "Hi", and both empty give "[系统消息]".
            return TextUtils.isEmpty(content) ? TextUtils.isEmpty(title) ? "[系统消息]" : title : content;
        }

        /**
         * Builder covering only title, subTitle, img, url and systemMessageType. Every other field
         * of the built message keeps its default, including kind, content and time.
         */
        public static class SystemMessageBuilder {
            private String title;
            private String subTitle;
            private ImgCompBean img;
            private String url;
            private String systemMessageType;

            public SystemMessageBuilder title(String title) {
                this.title = title;
                return this;
            }

            public SystemMessageBuilder subTitle(String subTitle) {
                this.subTitle = subTitle;
                return this;
            }

            /**
             * Wraps src and ratio in a new ImgCompBean whose width and height stay 0. Calling it
             * again replaces the earlier image.
             */
            public SystemMessageBuilder img(String src, float ratio) {
                ImgCompBean imgComp = new ImgCompBean();
                imgComp.setSrc(src);
                imgComp.setRatio(ratio);
                this.img = imgComp;
                return this;
            }

            public SystemMessageBuilder url(String url) {
                this.url = url;
                return this;
            }

            public SystemMessageBuilder systemMessageType(String systemMessageType) {
                this.systemMessageType = systemMessageType;
                return this;
            }

            /**
             * Uses the bean's setters rather than field writes, unlike most builders in this file,
             * which write fields directly.
             */
            public SystemMessage build() {
                SystemMessage systemMessage = new SystemMessage();
                systemMessage.setTitle(title);
                systemMessage.setSubTitle(subTitle);
                systemMessage.setImg(img);
                systemMessage.setUrl(url);
                systemMessage.setSystemMessageType(systemMessageType);
                return systemMessage;
            }
        }

        /**
         * Image component of a system message. ratio is kept separately from width and height and
         * is not derived from them here.
         */
        public static class ImgCompBean implements IPatchBean, IGsonBean {
            private String src;
            private float ratio;
            private int height;
            private int width;

            public int getHeight() {
                return height;
            }

            public float getRatio() {
                return ratio;
            }

            public String getSrc() {
                return src;
            }

            public int getWidth() {
                return width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setRatio(float ratio) {
                this.ratio = ratio;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }

        /**
         * Sub-card component of a system message. Its fields are plain values with no checks;
         * label reuses TagInfoBean.
         */
        public static class SubCardCompBean implements IPatchBean, IGsonBean {
            private String title;
            private String digest;
            private String skipType;
            private String imgsrc;
            private List<String> articleTitles;
            private String username;
            private String showStyle;
            private TagInfoBean label;
            private String icon;

            public List<String> getArticleTitles() {
                return articleTitles;
            }

            public String getDigest() {
                return digest;
            }

            public String getIcon() {
                return icon;
            }

            public String getImgsrc() {
                return imgsrc;
            }

            public TagInfoBean getLabel() {
                return label;
            }

            public String getShowStyle() {
                return showStyle;
            }

            public String getSkipType() {
                return skipType;
            }

            public String getTitle() {
                return title;
            }

            public String getUsername() {
                return username;
            }

            public void setArticleTitles(List<String> articleTitles) {
                this.articleTitles = articleTitles;
            }

            public void setDigest(String digest) {
                this.digest = digest;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setImgsrc(String imgsrc) {
                this.imgsrc = imgsrc;
            }

            public void setLabel(TagInfoBean label) {
                this.label = label;
            }

            public void setShowStyle(String showStyle) {
                this.showStyle = showStyle;
            }

            public void setSkipType(String skipType) {
                this.skipType = skipType;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        /**
         * Button component that carries only a title.
         */
        public static class ButtonCompBean implements IPatchBean, IGsonBean {
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * 助手消息
     */
    public static class Assistant implements InstantMessageBean.IContentBean {
        /**
         * Stateless bean whose preview is a fixed sentence, so every assistant message previews
         * the same way.
         */
        @Override
        public String getSketch() {
            return "空间创建成功！完善资料，让更多人发现你的空间！";
        }
    }

    /**
     * 群内聊天表情
     */
    public static class ChatEmoji extends Emoji implements InstantMessageBean.IContentBean {

        /**
         * Returns the name held by the Emoji superclass, which ChatEmojiBuilder fills through
         * setName.
         */
        @Override
        public String getSketch() {
            return getName();
        }

        /**
         * Builder for ChatEmoji that collects every Emoji property, then applies them through the
         * inherited setters in build.
         */
        public static class ChatEmojiBuilder {
            private String group;
            private String name;
            private String image;
            private String pic;
            private String picUrl;
            private String gifUrl;
            private String lottieUrl;
            private String resType;
            private String sourceType;
            private int width;
            private int height;
            private long emoId;

            public ChatEmojiBuilder emoId(long emoId) {
                this.emoId = emoId;
                return this;
            }

            public ChatEmojiBuilder gifUrl(String gifUrl) {
                this.gifUrl = gifUrl;
                return this;
            }

            public ChatEmojiBuilder height(int height) {
                this.height = height;
                return this;
            }

            public ChatEmojiBuilder image(String image) {
                this.image = image;
                return this;
            }

            public ChatEmojiBuilder lottieUrl(String lottieUrl) {
                this.lottieUrl = lottieUrl;
                return this;
            }

            public ChatEmojiBuilder name(String name) {
                this.name = name;
                return this;
            }

            public ChatEmojiBuilder group(String group) {
                this.group = group;
                return this;
            }

            public ChatEmojiBuilder pic(String pic) {
                this.pic = pic;
                return this;
            }

            public ChatEmojiBuilder picUrl(String picUrl) {
                this.picUrl = picUrl;
                return this;
            }

            public ChatEmojiBuilder resType(String resType) {
                this.resType = resType;
                return this;
            }

            public ChatEmojiBuilder sourceType(String sourceType) {
                this.sourceType = sourceType;
                return this;
            }

            public ChatEmojiBuilder width(int width) {
                this.width = width;
                return this;
            }

            /**
             * Passes all twelve collected values to the inherited Emoji setters on a new
             * ChatEmoji; unset values pass as null or 0.
             */
            public ChatEmoji build() {
                ChatEmoji chatEmoji = new ChatEmoji();
                chatEmoji.setGroup(group);
                chatEmoji.setName(name);
                chatEmoji.setImage(image);
                chatEmoji.setPic(pic);
                chatEmoji.setPicUrl(picUrl);
                chatEmoji.setGifUrl(gifUrl);
                chatEmoji.setLottieUrl(lottieUrl);
                chatEmoji.setResType(resType);
                chatEmoji.setWidth(width);
                chatEmoji.setHeight(height);
                chatEmoji.setSourceType(sourceType);
                chatEmoji.setEmoId(emoId);
                return chatEmoji;
            }
        }
    }

    /**
     * Payload of text with an optional ImageInfo. It has getters only, so values come from JSON
     * mapping.
     */
    public static class SubmitResume implements InstantMessageBean.IContentBean {

        private String text;
        private ImageInfo image;
        public String getText() {
            return text;
        }

        public ImageInfo getImage() {
            return image;
        }

        /**
         * Preview is the text as is, null when absent; the image plays no part.
         */
        @Override
        public String getSketch() {
            return text;
        }

    }

    /**
     * Article card payload with an icon, title, description, image, link and image ratio. Only
     * icon has a setter.
     */
    public static class AiArticle implements InstantMessageBean.IContentBean {
        private String icon;
        private String title;
        private String description;
        private String image;
        private String link;
        private float imageRatio;

        /**
         * Fixed preview, the same one Card uses, returned to callers that see only IContentBean.
         */
        @Override
        public String getSketch() {
            return "[卡牌]";
        }

        /**
         * isRecipient does not change the result here; both sides read title, strip line feeds,
         * and fall back to "[卡牌]" when the result is null or empty.
         */
        public String getSketch(boolean isRecipient) {
            String sketch = null;
            // The null check only guards the copy into sketch; a null title passes through and
            // ends in the fallback below.
            if (title != null) {
                sketch = title;
            }
            if (sketch != null) {
                sketch = sketch.replaceAll("\n", "");
            }
            return TextUtils.isEmpty(sketch) ? "[卡牌]" : sketch;
        }
        public String getIcon() {
            return icon;
        }
        
        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public float getImageRatio() {
            return imageRatio;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
        
        public void setIcon(String icon) {
            this.icon = icon;
        }

    }
        
}
